package config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import model.AppItem;

/**
 * App-wide settings: the links and app lists from the promoted-apps config, and the preferences
 * that cache it.
 */
public class AppConfig {

    public static String acLink;
    public static String privacyLink;
    public static ArrayList<AppItem> apps = new ArrayList<>();
    public static ArrayList<AppItem> secondApps = new ArrayList<>();

    private static final String PREFS_NAME = "app_config";
    private static AppConfig instance;
    private final Context context;

    private AppConfig(Context context) {
        this.context = context;
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no activity.
            instance = new AppConfig(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The application context the instance was made with, for code that has none of its own.
     */
    public static Context getContext() {
        // Valid only after getInstance has run once; before that, instance is null.
        return instance.context;
    }

    public static String getPref(Context context, String key) {
        // A missing key reads as the empty string.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setPref(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // True only for a network connected now, not one still connecting.
        return networkInfo != null && networkInfo.isConnected();
    }
}
