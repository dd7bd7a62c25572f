package com.appnext.base.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the Appnext SDK's database helper: one SQLiteOpenHelper per process over the SDK's
 * database file. The SDK's own tables are not known here, so none are created.
 */
public class b_2 extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "appnext.db";
    private static final int DATABASE_VERSION = 1;
    private static b_2 helper;

    private b_2(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized b_2 f(Context context) {
        if (helper == null) {
            helper = new b_2(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
