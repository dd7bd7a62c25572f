/*
 * Each fetchApps call starts its own thread. The thread reads the URL, parses the JSON, updates
 * AppConfig's links and builds AppItems from "data". It then posts the list, or null, to the
 * listener on the main looper, echoing the isSecondAppList flag. The listener is called exactly
 * once per fetch, on success or failure.
 */
package network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import config.AppConfig;
import model.AppItem;

/**
 * Fetches a promoted-apps list off the main thread and hands it back on the main thread.
 */
public class AdManager {

    /**
     * The echoed flag lets one listener tell the two lists apart.
     */
    public interface AppsListener {
        void onAppsLoaded(ArrayList<AppItem> apps, boolean isSecondAppList);
    }

    /**
     * Reads {"ac_link", "privacy_link", "data": [items]} from url, sets AppConfig's links and, for
     * the first list, caches the body as "splash_json". Any failure hands back null.
     */
    public void fetchApps(final AppsListener listener, final String url, final boolean isSecondAppList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppItem> apps = null;
                try {
                    String body = read(url);
                    JSONObject jsonObj = new JSONObject(body);
                    // optString returns an empty string for a missing key, so an absent or empty
                    // link keeps its previous value.
                    if (!TextUtils.isEmpty(jsonObj.optString("ac_link"))) {
                        AppConfig.acLink = jsonObj.optString("ac_link");
                    }
                    if (!TextUtils.isEmpty(jsonObj.optString("privacy_link"))) {
                        AppConfig.privacyLink = jsonObj.optString("privacy_link");
                    }
                    // getJSONArray throws if "data" is missing. The links set above stay changed,
                    // but apps stays null and the body is not cached.
                    apps = parseApps(jsonObj.getJSONArray("data"));
                    if (!isSecondAppList) {
                        // AppConfig.getContext needs AppConfig.getInstance to have run first.
                        AppConfig.setPref(AppConfig.getContext(), "splash_json", body);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ArrayList<AppItem> result = apps;
                // The listener runs on the main thread, so it can update views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAppsLoaded(result, isSecondAppList);
                    }
                });
            }
        }).start();
    }

    public ArrayList<AppItem> parseApps(JSONArray data) throws JSONException {
        ArrayList<AppItem> apps = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            // Missing fields become empty strings, so such items are still added.
            apps.add(new AppItem(item.optString("name"), item.optString("image_url"), item.optString("link")));
        }
        return apps;
    }

    private static String read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getInputStream throws for an HTTP error status, which ends this fetch with null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on failure.
            connection.disconnect();
        }
    }
}
