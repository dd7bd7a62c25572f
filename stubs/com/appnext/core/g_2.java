package com.appnext.core;

import android.util.Log;

/**
 * Stand-in for the Appnext SDK's error reporter: it logs the error.
 */
public class g_2 {

    public static void c(Throwable throwable) {
        Log.e("Appnext", "error", throwable);
    }
}
