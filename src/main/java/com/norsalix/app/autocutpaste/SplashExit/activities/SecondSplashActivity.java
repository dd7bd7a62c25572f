/*
 * Home screen that routes each button by view id through onClick. The buttons pick a gallery
 * image, open saved creations, rate, share, show a promoted-app dialog, open the "more" link and
 * open the privacy page. Promoted app lists come from AdManager.fetchApps and arrive through
 * onAppsLoaded into the static AppConfig lists. When offline, fetchSplashData falls back to cached
 * JSON stored under "splash_json". onResume registers a new connectivity receiver and loads a
 * fresh interstitial, and onPause unregisters that receiver, so these two calls must stay paired.
 * Back opens ExitActivity with request code 3, and a RESULT_OK from it finishes this screen as
 * well.
 */
package com.norsalix.app.autocutpaste.SplashExit.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norsalix.app.autocutpaste.AppContent.activity.FreeCropActivity;
import com.norsalix.app.autocutpaste.R;
import com.norsalix.app.autocutpaste.SplashExit.Receiver.NetworkChangeReceiver;

import adapter.AppsAdapter;
import config.AppConfig;
import common.ImageHolder;
import model.AppItem;
import network.AdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondSplashActivity extends AppCompatActivity implements AdManager.AppsListener, View.OnClickListener {

    private AdManager adManager;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView appsList;
    private AppsAdapter appsAdapter;
    private Uri selectedUri;
    private InterstitialAd interstitialAd;
    private AppConfig appConfig;
    /**
     * Replaced by a new instance on every onResume; onPause unregisters whichever instance is
     * current.
     */
    private NetworkChangeReceiver networkReceiver;

    private void initAppsList() {
        appsList = findViewById(R.id.rv_splash_apps);
        appsList.setHasFixedSize(true);
        // Span count 1 with horizontal orientation gives a single row that scrolls sideways.
        layoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        appsList.setLayoutManager(layoutManager);
    }

    /**
     * Writes the bundled banner to "image.png" in the external cache dir, overwriting it each
     * time, then shares it with a store link as text. If the write fails it throws a
     * RuntimeException, so no chooser is shown.
     */
    private void shareImage() {
        Bitmap banner = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);
        String fileName = "image";
        File image = new File(getExternalCacheDir() + "/" + fileName + ".png");

        try {
            FileOutputStream fOut = new FileOutputStream(image);
            banner.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? FileProvider.getUriForFile(this, "com.norsalix.app.autocutpaste.provider", image) : Uri.fromFile(image);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }

    private void showInterstitialAd() {
        // Does nothing when interstitialAd is null, which the listener sets after a load failure
        // or in its a() callback, until onResume loads a new one.
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.c();
        }
    }

    /**
     * Expects an object with optional "ac_link" and "privacy_link" strings and a required "data"
     * array. If "data" is missing, a JSONException is caught and logged, but any links already
     * copied stay set. An empty link string leaves the current AppConfig value unchanged.
     */
    private void loadSplashJson() {
        String pref = AppConfig.getPref(this, "splash_json");
        if (!TextUtils.isEmpty(pref)) {
            try {
                JSONObject jsonObj = new JSONObject(pref);
                // optString returns "" for a missing key, so the isEmpty test is what actually
                // filters the link.
                if (jsonObj.optString("ac_link") != null && !TextUtils.isEmpty(jsonObj.optString("ac_link"))) {
                    AppConfig.acLink = jsonObj.optString("ac_link");
                }
                if (jsonObj.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObj.optString("privacy_link"))) {
                    AppConfig.privacyLink = jsonObj.optString("privacy_link");
                }
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                // An empty array leaves the list untouched rather than showing nothing.
                if (jsonArray.length() != 0) {
                    ArrayList<AppItem> apps = adManager.parseApps(jsonArray);
                    showApps(apps);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call replaces the previous instance. The listener is attached after loadAd is
     * requested.
     */
    private void loadInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().a();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {

                super.a();
                interstitialAd = null;
            }

            @Override
            public void onAdFailedToLoad(int i) {

                super.onAdFailedToLoad(i);
                // Clearing the field makes showInterstitialAd a no-op until the next onResume
                // loads another ad.
                interstitialAd = null;
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + i);
            }

            @Override
            public void c() {

                super.c();
                Log.i("dsityadmobintr", "onAdLeftApplication: ");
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

    private void loadBannerAd(FrameLayout frameLayout) {

        AdView adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.adaptive_banner));
        frameLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().b("B3EEABB8EE11C2BE770B684D95219ECB").a();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;

        // Example: widthPixels 720 at density 2.0 gives an ad width of 360.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.b(this, adWidth);

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Shuffles the passed list in place. Callers pass AppConfig.apps, so the shared static list is
     * reordered on every call, and the row is made visible.
     */
    private void showApps(ArrayList<AppItem> apps) {
        Collections.shuffle(apps);
        appsList.setVisibility(View.VISIBLE);
        appsAdapter = new AppsAdapter(this, apps);
        appsList.setAdapter(appsAdapter);
    }

    /**
     * Full-screen, non-cancelable dialog: back does not close it, only the close icon or the
     * download button does. onClick checks that apps is non-empty before calling.
     */
    private void showAdDialog(ArrayList<AppItem> apps) {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_ad);
        View closeDialog = dialog.findViewById(R.id.iv_dialog_close);

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final ArrayList<AppItem> randomApps = new ArrayList<>();
        // Takes up to the first six apps. Indexes past the end throw and are skipped, so a list of
        // three yields three entries.
        for (int i = 0; i < 6; i++) {
            try {
                randomApps.add(apps.get(i));
            } catch (Exception e) {
            }
        }
        // After the shuffle only element 0 is shown, so the dialog features one random app from
        // the first six.
        Collections.shuffle(randomApps);
        RequestOptions options = RequestOptions.placeholderOf(R.mipmap.ic_launcher);
        Glide.with(this)
                .load(randomApps.get(0).getImageUrl())
                .apply(options)
                .into((ImageView) dialog.findViewById(R.id.iv_dialog_app_icon));
        ((TextView) dialog.findViewById(R.id.tv_dialog_app_name)).setText(randomApps.get(0).getName());
        dialog.findViewById(R.id.btn_dialog_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(randomApps.get(0).getLink()));
                startActivity(intent);
                dialog.dismiss();
            }
        });

        // random rating from 4.3 upwards, cut to one decimal place
        double r = 4.3f + Math.random() * 0.78999996f;
        String rating = r + "";
        rating = rating.substring(0, 3);
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(Float.parseFloat(rating));
        dialog.show();
    }

    /**
     * A null or empty acLink shows the toast. Any exception from parsing or starting the view
     * intent shows the same toast.
     */
    private void openAcLink() {
        try {
            if (AppConfig.acLink != null && !AppConfig.acLink.equals("")) {

                Uri uri = Uri.parse(AppConfig.acLink);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            } else {
                Toast.makeText(SecondSplashActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(SecondSplashActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }

    }

    private void loadFirstAppList() {
        // The third argument separates the two fetches in this class: false here and true in
        // loadSecondAppList.
        adManager.fetchApps(this, com.norsalix.app.autocutpaste.SplashExit.StringDecoder.decode("CA84623EAE2913047935D394AA7986DBF9A7A41149E6F8FDA520ADBEDF4CC2CB78AB9C1D562F63224993331EBCA508B2"), false);
    }

    private void loadSecondAppList() {
        adManager.fetchApps(this, com.norsalix.app.autocutpaste.SplashExit.StringDecoder.decode("CA84623EAE2913047935D394AA7986DB46CBB7C1A2A384806B97D5C875E785F59DD2D53AC0D5C36EDC2404BD25A9D163"), true);
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps, boolean isSecondAppList) {
        if (isSecondAppList) {
            AppConfig.secondApps = apps == null ? new ArrayList<AppItem>() : apps;
        } else {
            AppConfig.apps = apps == null ? new ArrayList<AppItem>() : apps;
            showApps(AppConfig.apps);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 comes from the gallery pick in onClick and 3 from ExitActivity in
        // onBackPressed. Results that are not RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    selectedUri = data.getData();
                    try {
                        ImageHolder.image = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedUri);
                        startActivity(new Intent(this, FreeCropActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    // Passes RESULT_OK on to whatever started this activity for result, then
                    // closes this screen.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press starts ExitActivity; the interstitial is shown afterwards only if one
        // is loaded.
        startActivityForResult(new Intent(this, ExitActivity.class), 3);
        showInterstitialAd();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_rate:
                rateApp();
                break;

            case R.id.iv_creation:
                startActivity(new Intent(SecondSplashActivity.this, MyCreationActivity.class));
                showInterstitialAd();
                break;

            case R.id.iv_start:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
                break;

            case R.id.iv_Share:
                shareImage();
                break;

            case R.id.txt_ad:
                if (AppConfig.apps.size() > 0) {
                    showAdDialog(AppConfig.apps);
                } else {
                    Toast.makeText(this, "Something went wrong. Try after some time.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_more:
                if (AppConfig.isOnline(this)) {
                    openAcLink();
                } else {
                    Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_privacy:
                // The link itself is not passed to WebActivity; the button requires only that
                // AppConfig.privacyLink is non-null and the device is online.
                if (AppConfig.isOnline(this) && AppConfig.privacyLink != null) {
                    Intent i = new Intent(this, WebActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_second_splash);

        // onCreate does not load any app lists; only loadSplashJson and fetchSplashData do that.
        adManager = new AdManager();
        appConfig = AppConfig.getInstance(this);

        initAppsList();

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.s_anim_left_slide);
        TextView appName = findViewById(R.id.txt_appname);
        appName.setAnimation(animation);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver created in the latest onResume.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
        loadInterstitialAd(this);
    }

    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(SecondSplashActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When online, it requests the first list and loads the banner. It requests the second list
     * only if AppConfig.secondApps is empty. It then shows AppConfig.apps if that list has
     * entries, or requests the first list again if not. When offline, it falls back to the cached
     * JSON in loadSplashJson.
     */
    public void fetchSplashData() {
        if (AppConfig.isOnline(this)) {
            loadFirstAppList();
            loadBannerAd(findViewById(R.id.adview_container_adbanner));
            if (AppConfig.secondApps.size() <= 0) {
                loadSecondAppList();
            }
            if (AppConfig.apps.size() > 0) {
                showApps(AppConfig.apps);
            } else {
                loadFirstAppList();
            }
        } else {
            loadSplashJson();
        }
    }
}
