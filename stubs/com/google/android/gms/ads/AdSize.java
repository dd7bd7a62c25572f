package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads banner size. b(Context, int) is the anchored adaptive size for
 * a width in dp; nothing is sized here, since no banner is ever served.
 */
public class AdSize {

    public static AdSize b(Context context, int widthDp) {
        return new AdSize();
    }
}
