package com.appnext.base;

import android.content.Context;

import com.appnext.base.b.d_2;

/**
 * Stand-in for the Appnext SDK entry point: init keeps the application context for the SDK's
 * internals (d_2), which the database layer reads.
 */
public class Appnext {

    public static void init(Context context) {
        d_2.setContext(context.getApplicationContext());
    }
}
