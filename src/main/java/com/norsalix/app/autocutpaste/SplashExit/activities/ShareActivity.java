/*
 * Shows the picture at EditActivity.savedImagePath. The share button sends
 * EditActivity.savedImageFile through a FileProvider content URI in an ACTION_SEND chooser, and
 * back just closes the screen. Both values are static fields of EditActivity, so they must be set
 * before this screen opens.
 */
package com.norsalix.app.autocutpaste.SplashExit.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.norsalix.app.autocutpaste.AppContent.activity.EditActivity;
import com.norsalix.app.autocutpaste.R;

/**
 * Shows the picture the edit screen just saved and shares it.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_share);

        ImageView savedImage = findViewById(R.id.iv_saved_image);
        // decodeFile returns null for a missing or undecodable file, which leaves the view blank.
        savedImage.setImageBitmap(BitmapFactory.decodeFile(EditActivity.savedImagePath));

        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The authority must match a FileProvider declared for the app. getUriForFile
                // throws IllegalArgumentException if the file lies outside that provider's
                // configured paths.
                Uri uri = FileProvider.getUriForFile(ShareActivity.this, "com.norsalix.app.autocutpaste.provider", EditActivity.savedImageFile);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this grant, the receiving app could not open the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share Image using"));
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
