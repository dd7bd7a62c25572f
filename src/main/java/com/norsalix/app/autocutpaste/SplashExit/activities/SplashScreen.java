/*
 * Shows the splash layout for four seconds, then opens FirstSplashActivity and finishes. An
 * interstitial is requested at start and shown over the next screen only if it is ready when the
 * delay ends. Back presses are ignored during the splash.
 */
package com.norsalix.app.autocutpaste.SplashExit.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norsalix.app.autocutpaste.R;

public class SplashScreen extends AppCompatActivity {

    private InterstitialAd interstitialAd;

    /**
     * Builds the ad and its listener but does not load it; requestAd must follow, and it does
     * nothing while the field is null.
     */
    private void loadInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));


        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {

                super.a();
            }

            @Override
            public void onAdFailedToLoad(int i) {

                super.onAdFailedToLoad(i);
            }

            @Override
            public void c() {

                super.c();
            }

            @Override
            public void d() {

                super.d();
            }

            @Override
            public void e() {

                super.e();
            }
        });
    }

    private void requestAd() {
        if (interstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().a();
            interstitialAd.loadAd(adRequest);
        }
    }

    private void showAdThenProceed() {
        if (interstitialAd != null && interstitialAd.b()) {
            // The next activity starts before the ad is shown, so FirstSplashActivity is already
            // underneath when the ad closes.
            startActivity(new Intent(SplashScreen.this, FirstSplashActivity.class));
            interstitialAd.c();
        } else {
            startActivity(new Intent(SplashScreen.this, FirstSplashActivity.class));
            interstitialAd = null;
        }
        // Called in both branches, so the splash leaves the back stack whether or not an ad was
        // shown.
        finish();
    }

    /**
     * The empty body swallows back presses so the user cannot leave before the delayed run fires.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_activity_splash_screen);

        loadInterstitialAd(this);
        requestAd();
        final Handler handler = new Handler();
        // The Handler is created on the main thread in onCreate, so showAdThenProceed runs there
        // after 4000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAdThenProceed();
            }
        }, 4000);
    }
}
