package com.norsalix.app.autocutpaste.SplashExit.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the home screen for a result and closes once the home screen returns RESULT_OK, which it
 * does when the user leaves through the exit screen.
 */
public class FirstSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request code is never checked on return; any RESULT_OK closes this screen.
        startActivityForResult(new Intent(this, SecondSplashActivity.class), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves this activity open.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
