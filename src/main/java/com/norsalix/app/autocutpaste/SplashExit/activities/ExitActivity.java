package com.norsalix.app.autocutpaste.SplashExit.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.app.autocutpaste.R;

import adapter.AppsAdapter;
import config.AppConfig;

/**
 * Asks whether to leave and shows the second promoted-apps list. Yes returns RESULT_OK, which
 * closes the home screen and the splash behind it; No returns to the home screen.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_exit);

        RecyclerView appsList = findViewById(R.id.rv_exit_apps);
        // Three apps per row.
        appsList.setLayoutManager(new GridLayoutManager(this, 3));
        appsList.setAdapter(new AppsAdapter(this, AppConfig.secondApps));

        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so the caller gets RESULT_CANCELED; pressing back does the
                // same.
                finish();
            }
        });
    }
}
