/*
 * Loads the privacy link from AppConfig into a WebView. The link is a static field that the config
 * fetch sets, and it is read only once, when the screen is created.
 */
package com.norsalix.app.autocutpaste.SplashExit.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.norsalix.app.autocutpaste.R;

import config.AppConfig;

/**
 * Shows the privacy policy page.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_web);
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(AppConfig.privacyLink);
    }
}
