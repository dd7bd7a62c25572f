/*
 * Receives a broadcast and, whatever its intent, asks the SecondSplashActivity it was built with
 * to call fetchSplashData. Which broadcasts arrive depends on how the receiver is registered.
 */
package com.norsalix.app.autocutpaste.SplashExit.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsalix.app.autocutpaste.SplashExit.activities.SecondSplashActivity;

/**
 * Tells the home screen to load its promoted apps whenever connectivity changes.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private final SecondSplashActivity activity;

    public NetworkChangeReceiver(Context context) {
        // Any context that is not a SecondSplashActivity makes this cast throw ClassCastException.
        this.activity = (SecondSplashActivity) context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read, so every delivered broadcast triggers a fetch.
        activity.fetchSplashData();
    }
}
