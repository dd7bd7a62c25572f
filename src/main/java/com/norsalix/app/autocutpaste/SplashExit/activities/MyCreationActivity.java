/*
 * Shows the user's saved images as a two-column grid and lets them pick a new gallery image to
 * edit. The images are read from a folder named after the app on external storage. onCreate sets
 * up a full-screen window, two banner ads and the back and "create new" handlers. It then clears
 * the shared static path list, refills it through loadImagePaths, shows or hides the empty-state
 * layout, and hands the list to ImageAdapter. A picked image comes back through onActivityResult
 * with request code 1, which puts the decoded bitmap in ImageHolder.image before starting
 * FreeCropActivity.
 */
package com.norsalix.app.autocutpaste.SplashExit.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.norsalix.app.autocutpaste.AppContent.activity.FreeCropActivity;
import com.norsalix.app.autocutpaste.R;

import adapter.ImageAdapter;
import common.ImageHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity {


    /**
     * The list is static, so it outlives this activity; onCreate clears it before each reload so
     * earlier entries are not duplicated.
     */
    public LinearLayout noImageLayout;
    public static ArrayList<String> imagePaths = new ArrayList<>();
    RecyclerView recyclerView;
    ImageAdapter adapter;
    ImageView backButton;
    private TextView createNewText;
    private Uri selectedUri;

    /**
     * Adds a banner to the given container, sized to the screen width in density-independent
     * pixels. onCreate calls it once per container. Example: 1080 px at density 2.75 gives 392.7,
     * and the cast truncates it to 392.
     */
    private void loadBannerAd(FrameLayout frameLayout) {
        AdView adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.adaptive_banner));
        frameLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().b("B3EEABB8EE11C2BE770B684D95219ECB").a();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        adView.setAdSize(AdSize.b(this, (int) (displayMetrics.widthPixels / displayMetrics.density)));
        adView.loadAd(adRequest);
    }

    private void loadImagePaths(File file) {
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            // The loop runs from the last entry to the first, but the sort below sets the final
            // order anyway.
            for (int i = listFiles.length - 1; i >= 0; i--) {
                String path = listFiles[i].toString();
                File imageFile = new File(path);
                Log.d(imageFile.length() + "", imageFile.length() + "");
                // files of 1 KB or less are not treated as valid images
                if (imageFile.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (imageFile.toString().contains(".jpg") || imageFile.toString().contains(".png") || imageFile.toString().contains(".jpeg")) {
                    imagePaths.add(path);
                }
                System.out.println(path);
            }
            // Sorting and then reversing gives descending text order, not numeric order. For
            // example, "IMG_2.png" comes before "IMG_10.png" because '2' > '1'.
            Collections.sort(imagePaths);
            Collections.reverse(imagePaths);
            // The "Empty Folder" message prints only when listFiles returns null, that is, when
            // the folder is missing or unreadable. An existing empty folder prints nothing.
            return;
        }
        System.out.println("Empty Folder");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the request code used by the "create new" picker.
        if (resultCode == RESULT_OK && requestCode == 1) {
            this.selectedUri = data.getData();
            try {
                // If decoding fails, FreeCropActivity does not start.
                ImageHolder.image = MediaStore.Images.Media.getBitmap(getContentResolver(), this.selectedUri);
                startActivity(new Intent(this, FreeCropActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_activity_my_creation);
        // An empty VmPolicy enables no checks and replaces any VM policy set earlier for the whole
        // process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        loadBannerAd(findViewById(R.id.adview_container_adbanner));
        loadBannerAd(findViewById(R.id.adview_container_adbanner2));
        this.backButton = findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCreationActivity.this.finish();
            }
        });
        noImageLayout = findViewById(R.id.noimage);
        this.createNewText = findViewById(R.id.txtcreatenew);
        this.createNewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                MyCreationActivity.this.startActivityForResult(intent, 1);
            }
        });
        // Clearing is required because imagePaths is static and would still hold the entries from
        // an earlier visit.
        imagePaths.clear();
        // The path is the external storage root, then "/", the app_name string and "/".
        loadImagePaths(new File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.app_name) + "/"));
        if (imagePaths.size() == 0) {
            noImageLayout.setVisibility(View.VISIBLE);
        } else {
            noImageLayout.setVisibility(View.GONE);
        }
        this.recyclerView = findViewById(R.id.rv_mycreation);
        this.recyclerView.setHasFixedSize(true);
        // Span count 2 with vertical orientation gives two columns that scroll down.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        // The adapter receives the static list object itself, so it shares every later change to
        // imagePaths.
        this.adapter = new ImageAdapter(this, imagePaths);
        this.recyclerView.setAdapter(this.adapter);
    }
}
