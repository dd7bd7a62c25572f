/*
 * Drives the app's start flow and home screen through Robolectric: the splash timer leading to
 * FirstSplashActivity and then SecondSplashActivity, the promoted-apps strip filled from a cached
 * body or a local HTTP server, the ad dialog, the link buttons, sharing, photo picking and the
 * exit screen. State lives in static fields of AppConfig and ImageHolder, so reset clears them
 * before every test. AdManager's fetches post back to the main thread, so tests poll with await,
 * which sleeps and idles the main looper. Offline cases remove the active network and then send a
 * connectivity broadcast, since the home screen shows the strip only after that broadcast.
 */
package com.norsalix.app.autocutpaste.SplashExit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.app.autocutpaste.AppContent.activity.EditActivityTest;
import com.norsalix.app.autocutpaste.AppContent.activity.FreeCropActivity;
import com.norsalix.app.autocutpaste.R;
import com.norsalix.app.autocutpaste.SplashExit.activities.ExitActivity;
import com.norsalix.app.autocutpaste.SplashExit.activities.FirstSplashActivity;
import com.norsalix.app.autocutpaste.SplashExit.activities.SecondSplashActivity;
import com.norsalix.app.autocutpaste.SplashExit.activities.SplashScreen;
import com.norsalix.app.autocutpaste.SplashExit.activities.WebActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.concurrent.TimeUnit;

import config.AppConfig;
import common.ImageHolder;
import model.AppItem;
import network.AdManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The Robolectric application, fetched again before every test.
     */
    private Context app;

    @Before
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppConfig.acLink = null;
        AppConfig.privacyLink = null;
        // New lists rather than cleared ones: promotedAppsFailurePaths compares identity to tell
        // that a fetch replaced them.
        AppConfig.apps = new ArrayList<>();
        AppConfig.secondApps = new ArrayList<>();
        ImageHolder.image = null;
        // setAccessible is needed because the field is not public.
        Field instance = AppConfig.class.getDeclaredField("instance"); // holds the previous test's context
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private SecondSplashActivity home() {
        // setup takes the activity through create, start, resume and visible, so its layout and
        // listeners exist before any click.
        return Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
    }

    private void goOffline() {
        // A null active network is how these tests put the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private void connectivityChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the work the broadcast queued on the main thread before the test checks its
        // results.
        ShadowLooper.idleMainLooper();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Set<String> stripNames(Activity activity) {
        RecyclerView strip = activity.findViewById(R.id.rv_splash_apps);
        ShadowLooper.idleMainLooper();
        int exactly = View.MeasureSpec.EXACTLY;
        // Forcing a 1080x300 measure and layout makes the RecyclerView create and bind its visible
        // children; only those are read, so a list longer than fits in that area would report
        // fewer names.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(300, exactly));
        strip.layout(0, 0, 1080, 300);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((TextView) strip.getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString());
        }
        return names;
    }

    /** A promoted-apps body: links https://site/more and /privacy, one item a name. */
    private static String json(String site, String... names) {
        StringBuilder data = new StringBuilder();
        for (String n : names) {
            data.append(data.length() == 0 ? "" : ",").append("{\"name\":\"").append(n)
                    .append("\",\"image_url\":\"\",\"link\":\"https://").append(site).append('/').append(n).append("\"}");
        }
        return "{\"ac_link\":\"https://" + site + "/more\",\"privacy_link\":\"https://" + site + "/privacy\",\"data\":[" + data + "]}";
    }

    private static AppItem item(String name, String link) {
        return new AppItem(name, "", link);
    }

    /** Lets AdManager's thread post back: idles the main looper until done, for at most 5 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 25 ms give the 5 s ceiling; on timeout it returns quietly and leaves the
        // caller's assertions to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void job1_splashOpensFirstSplashWhichOpensHomeAndClosesOnOk() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // No start may have happened after 3900 ms but one must have after 4000, so the splash
        // delay lies above 3900 and at most 4000 ms.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertNull(next(splash));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = next(splash);
        assertEquals(FirstSplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        FirstSplashActivity first = Robolectric.buildActivity(FirstSplashActivity.class, next).setup().get();
        Intent homeIntent = next(first);
        assertEquals(SecondSplashActivity.class.getName(), homeIntent.getComponent().getClassName());
        // Only RESULT_OK from the home screen finishes FirstSplashActivity; a cancel leaves it
        // running.
        shadowOf(first).receiveResult(homeIntent, Activity.RESULT_CANCELED, null);
        assertFalse(first.isFinishing());
        shadowOf(first).receiveResult(homeIntent, Activity.RESULT_OK, null);
        assertTrue(first.isFinishing());
    }

    @Test
    public void job2_offlineCacheFillsStripThenLocalServerFetchFillsItAndCaches() throws Exception {
        goOffline();
        // The cached body is stored before the activity starts, so the offline path has something
        // to read.
        AppConfig.setPref(app, "splash_json", json("ac.example", "AppA", "AppB"));
        SecondSplashActivity home = home();
        RecyclerView strip = home.findViewById(R.id.rv_splash_apps);
        // Before the broadcast the strip is not shown, even though the cache is filled.
        assertNotEquals(View.VISIBLE, strip.getVisibility());
        connectivityChanged();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(new HashSet<>(Arrays.asList("AppA", "AppB")), stripNames(home));
        assertEquals("https://ac.example/more", AppConfig.acLink);
        assertEquals("https://ac.example/privacy", AppConfig.privacyLink);

        String body = json("srv.example", "S1", "S2", "S3");
        HttpServer server = serve(body);
        try {
            // The URL is the server root, the only path the server answers with 200.
            new AdManager().fetchApps(home, "http://127.0.0.1:" + server.getAddress().getPort() + "/", false);
            // Waiting for size 3 relies on the fetch replacing the two cached items with the three
            // served ones.
            await(() -> AppConfig.apps.size() == 3);
        } finally {
            server.stop(0);
        }
        assertEquals(new HashSet<>(Arrays.asList("S1", "S2", "S3")), stripNames(home));
        assertEquals("https://srv.example/more", AppConfig.acLink);
        assertEquals("https://srv.example/privacy", AppConfig.privacyLink);
        // The exact served body must now be cached under splash_json in place of the earlier one.
        assertEquals(body, AppConfig.getPref(home, "splash_json"));
    }

    private static HttpServer serve(final String body) throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress; backlog 0 selects
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the exact path / gets the body with 200; anything else, such as /missing, gets
            // a 404 with plain text.
            boolean found = exchange.getRequestURI().getPath().equals("/");
            byte[] bytes = (found ? body : "not found").getBytes("UTF-8");
            // The length given is the byte count after UTF-8 encoding, matching exactly what is
            // written.
            exchange.sendResponseHeaders(found ? 200 : 404, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void promotedAppsFailurePaths() throws Exception {
        // Online: the hidden URLs are not decoded, so both fetches fail and leave empty lists.
        final ArrayList<AppItem> first = AppConfig.apps, second = AppConfig.secondApps;
        SecondSplashActivity home = home();
        connectivityChanged();
        // Identity is compared because the fetched lists are empty, so their size alone could not
        // show that both fetches finished.
        await(() -> AppConfig.apps != first && AppConfig.secondApps != second);
        assertNotSame(first, AppConfig.apps);
        assertTrue(AppConfig.apps.isEmpty());
        assertNotSame(second, AppConfig.secondApps);
        assertTrue(AppConfig.secondApps.isEmpty());
        RecyclerView strip = home.findViewById(R.id.rv_splash_apps);
        // The strip is made visible even though it has no items to show.
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(0, strip.getAdapter().getItemCount());

        // A 404 hands back null.
        HttpServer server = serve("{}");
        // A sentinel distinct from null tells a callback that has not run apart from one that
        // delivered null.
        final Object[] got = {"not called"};
        try {
            new AdManager().fetchApps((apps, isSecond) -> got[0] = apps,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/missing", true);
            await(() -> !"not called".equals(got[0]));
        } finally {
            server.stop(0);
        }
        assertNull(got[0]);

        // Offline cache with links but no "data": links applied, strip stays hidden.
        goOffline();
        // The cached body has links but no data key.
        AppConfig.setPref(app, "splash_json", "{\"ac_link\":\"https://c.example/m\",\"privacy_link\":\"https://c.example/p\"}");
        SecondSplashActivity offline = home();
        connectivityChanged();
        assertEquals("https://c.example/m", AppConfig.acLink);
        assertEquals("https://c.example/p", AppConfig.privacyLink);
        assertNotEquals(View.VISIBLE, offline.findViewById(R.id.rv_splash_apps).getVisibility());
    }

    @Test
    public void job3_adDialogShowsOneAppAndDownloadOpensIt() {
        SecondSplashActivity home = home();
        // With no promoted apps the ad button only shows a toast and opens no dialog.
        click(home, R.id.txt_ad);
        assertEquals("Something went wrong. Try after some time.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        AppConfig.apps.add(item("Only App", "https://ac.example/only"));
        click(home, R.id.txt_ad);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Only App", ((TextView) dialog.findViewById(R.id.tv_dialog_app_name)).getText().toString());
        float rating = ((RatingBar) dialog.findViewById(R.id.rating)).getRating();
        // Only a range is checked, 4.3 to 5.0 with a small tolerance, as the test does not fix the
        // exact rating.
        assertTrue("rating " + rating, rating >= 4.3f - 1e-4f && rating <= 5.0f);
        // Download must open the item's link as ACTION_VIEW and also close the dialog.
        dialog.findViewById(R.id.btn_dialog_download).performClick();
        Intent open = next(home);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://ac.example/only"), open.getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void job4_moreAppsPrivacyAndRate() {
        SecondSplashActivity home = home();
        // With both links null, the more and privacy buttons each show a toast instead of starting
        // anything.
        click(home, R.id.iv_more);
        assertNull(next(home));
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
        click(home, R.id.iv_privacy);
        assertNull(next(home));
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());

        AppConfig.acLink = "https://ac.example/more";
        AppConfig.privacyLink = "https://ac.example/privacy";
        click(home, R.id.iv_more);
        Intent more = next(home);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse("https://ac.example/more"), more.getData());

        click(home, R.id.iv_privacy);
        Intent web = next(home);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The privacy link opens inside WebActivity's WebView, unlike the more-apps link, which
        // goes out as ACTION_VIEW.
        assertEquals("https://ac.example/privacy", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        click(home, R.id.iv_rate);
        Intent rate = next(home);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate button builds a market URI from the app's own package name.
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), rate.getData());

        // Going offline after the links are set must still block more-apps, so the network check
        // happens at click time.
        goOffline();
        click(home, R.id.iv_more);
        assertNull(next(home));
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job5_shareWritesBannerAndSharesItThroughTheFileProvider() {
        SecondSplashActivity home = home();
        File image = new File(home.getExternalCacheDir(), "image.png");
        // Deleting first makes length() > 0 prove that this click wrote the file.
        image.delete();
        click(home, R.id.iv_Share);
        assertTrue(image.length() > 0);
        Intent chooser = next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The shared URI must come through the FileProvider authority as a content URI, not as a
        // file URI.
        assertEquals("com.norsalix.app.autocutpaste.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("image.png"));
    }

    @Test
    @Config(shadows = EditActivityTest.RealMedia.class)
    public void job6_pickedPhotoGoesToHolderAndFreeCrop() throws Exception {
        SecondSplashActivity home = home();
        click(home, R.id.iv_start);
        Intent pick = next(home);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Bitmap photo = Bitmap.createBitmap(20, 12, Bitmap.Config.ARGB_8888);
        File file = new File(home.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A picture that cannot be read opens no crop screen.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(home.getCacheDir(), "gone.png"))));
        assertNull(next(home));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The decoded picture lands in ImageHolder.image at its full 20x12 size before
        // FreeCropActivity is started.
        assertEquals(20, ImageHolder.image.getWidth());
        assertEquals(12, ImageHolder.image.getHeight());
        assertEquals(FreeCropActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void job13_backOpensExitWhereYesClosesHomeAndNoKeepsIt() {
        AppConfig.secondApps.add(item("Second 1", "https://ac.example/s1"));
        AppConfig.secondApps.add(item("Second 2", "https://ac.example/s2"));
        SecondSplashActivity home = home();
        // Both down and up are dispatched, so the back press completes as a real key press would.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult exitFor = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exitFor.intent.getComponent().getClassName());
        // The exit screen is started for a result with request code 3, and home keeps running
        // meanwhile.
        assertEquals(3, exitFor.requestCode);
        assertFalse(home.isFinishing());

        ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exitFor.intent).setup().get();
        // The exit list shows the two secondApps items added before home was created.
        assertEquals(2, ((RecyclerView) no.findViewById(R.id.rv_exit_apps)).getAdapter().getItemCount());
        click(no, R.id.btn_no);
        assertTrue(no.isFinishing());
        // No finishes the exit screen with a result other than OK, and passing that result back
        // leaves home open.
        assertNotEquals(Activity.RESULT_OK, shadowOf(no).getResultCode());
        shadowOf(home).receiveResult(exitFor.intent, shadowOf(no).getResultCode(), null);
        assertFalse(home.isFinishing());

        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exitFor.intent).setup().get();
        click(yes, R.id.btn_yes);
        assertTrue(yes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());
        // Yes returns RESULT_OK, and home then finishes with RESULT_OK of its own.
        shadowOf(home).receiveResult(exitFor.intent, shadowOf(yes).getResultCode(), null);
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
    }
}
