/*
 * Static wrapper over one private preferences file: every getter and putter reopens it through the
 * application instance, and writes use apply. clearExcept walks a snapshot of all keys and removes
 * them in one editor, so the removal lands as a single commit.
 */
package com.mellevan.children.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellevan.children.R;

import java.util.Map;

/**
 * One SharedPreferences file for the session ("token", "userid", "sign" ...) and the settings.
 * The server address ("server_url") is a setting, so clearAll and clearExcept keep it.
 */
public class PrefsStore {

    private static final String FILE_NAME = "children_prefs";
    public static final String KEY_SERVER_URL = "server_url";

    /**
     * Throws a NullPointerException if called before BaseApplication.onCreate has set the
     * instance.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The server address: the stored setting, else the resource R.string.server_url; it always
     * ends in "/".
     */
    public static String getServerUrl() {
        String url = getString(KEY_SERVER_URL, BaseApplication.getInstance().getString(R.string.server_url));
        // For example, a stored "api" becomes "api/", while "api/" is returned unchanged.
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getToken() {
        return getString("token", "");
    }

    public static String getUserId() {
        return getString("userid", "");
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void clearAll() {
        // With null no caller key is spared, because name.equals(null) is false for every entry,
        // so only the server address survives.
        clearExcept(null);
    }

    /**
     * Removes every entry except the given key and the server address.
     */
    public static void clearExcept(String key) {
        SharedPreferences.Editor editor = prefs().edit();
        // getAll gives a separate map, so removals queued in the editor do not disturb this loop,
        // and nothing changes until apply.
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            String name = entry.getKey();
            // For example, clearExcept("userid") keeps "userid" and "server_url" and drops "token"
            // and "sign".
            if (!name.equals(key) && !name.equals(KEY_SERVER_URL)) {
                editor.remove(name);
            }
        }
        editor.apply();
    }
}
