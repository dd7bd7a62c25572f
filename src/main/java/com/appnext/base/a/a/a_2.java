package com.appnext.base.a.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.appnext.base.a.b_2;
import com.appnext.base.b.d_2;
import com.appnext.core.g_2;

/**
 * This class is responsible on the DB layer, it manages an instance of {@link b_2}
 * meaning it is responsible on initializing the DB, and it is a singleton
 */
public class a_2 {
    /**
     * The Database
     */
    private SQLiteDatabase database;
    /**
     * reference count
     */
    private Integer referenceCount = 0;
    /**
     * Database Helper
     */
    private static b_2 helper;
    /**
     * The Instance.
     */
    private static volatile a_2 instance;

    /**
     * Int constants in place of enum values, used as the scope argument of the error reporter.
     */
    public static final class a_3 {
        private a_3(String str, int rawValue) {
        }

        public final static int Global$53629b42 = 1;
        public final static int DatabaseOrDiskFull$53629b42 = 2;

        private static final int[] $VALUES$40a167d9 = {Global$53629b42, DatabaseOrDiskFull$53629b42};

        public static int[] aY() {
            // Returns a copy so callers cannot change the shared values array.
            return $VALUES$40a167d9.clone();
        }
    }

    /**
     * Report error.
     *
     * @param scope the scope
     * @param e     the error
     */
    public static void a(int scope, Throwable e) {
        // Both known scopes are reported the same way; any other value is dropped silently.
        switch (scope) {
            case a_3.Global$53629b42:
            case a_3.DatabaseOrDiskFull$53629b42:
                g_2.c(e);
                break;
            default:
                break;
        }
    }

    /**
     * Database manager
     *
     * @param context the context
     */
    private a_2(Context context) {
        // The helper is static and replaced each time an instance is built; only one instance is
        // normally created.
        helper = b_2.f(context);
    }

    /**
     * Gets the singleton instance.
     *
     * @return the instance
     */
    public static a_2 aV() {
        // Double-checked lock: the unsynchronized test skips locking once set, the inner test
        // stops two threads from both building. The field is volatile, so no thread sees it half built.
        if (instance == null) {
            synchronized (a_2.class) {
                if (instance == null) {
                    instance = new a_2(d_2.getContext().getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Initialize.
     */
    public static synchronized void g(Context context) {
        // Uses the application context so the singleton does not hold an activity.
        if (instance == null) {
            instance = new a_2(context.getApplicationContext());
        }
    }

    /**
     * Opens the writable database on the first reference
     *
     * @return the database
     */
    public final synchronized SQLiteDatabase aW() {
        // Reference count: only the first caller opens the database, later callers share the same
        // handle.
        referenceCount = referenceCount + 1;
        if (referenceCount == 1)
            database = helper.getWritableDatabase();
        return database;
    }

    /**
     * Release the database and close it once no reference is left.
     */
    public final synchronized void aX() {
        // Every aW call must be paired with one aX; an extra aX drops the count below zero and the
        // database is never closed again, while a missing one keeps it open.
        referenceCount = referenceCount - 1;
        if (referenceCount == 0)
            database.close();
    }
}
