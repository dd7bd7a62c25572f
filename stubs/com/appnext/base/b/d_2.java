package com.appnext.base.b;

import android.content.Context;

/**
 * Stand-in for the Appnext SDK internal that holds the context given to Appnext.init.
 */
public class d_2 {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        d_2.context = context;
    }
}
