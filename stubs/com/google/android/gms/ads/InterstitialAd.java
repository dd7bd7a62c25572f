package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads interstitial. No ad ever loads: b() ("is loaded") is false,
 * c() ("show") does nothing, and loadAd tells the listener set by then that the load failed.
 */
public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Unlike Google's SDK, requests nothing; the failure is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    // 3 is the SDK's "no fill" error code.
                    adListener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
