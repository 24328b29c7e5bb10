/*
 * Stores response text per caller key in the private "http_cache" SharedPreferences file, through
 * one lazily created instance.
 */
package app.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrerix.focus.base.FocusApplication;

/**
 * Keeps the last response text per request address, for reading while offline.
 */
public class CacheManager {
    private static CacheManager instance;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    // Null when nothing is stored under the key.
    public String get(String key) {
        return preferences().getString(key, null);
    }

    public void put(String key, String json) {
        // apply makes the value visible to get at once and writes it to disk in the background.
        preferences().edit().putString(key, json).apply();
    }

    private SharedPreferences preferences() {
        // Looked up on every call, so FocusApplication.appContext must be set before first use.
        return FocusApplication.appContext.getSharedPreferences("http_cache", Context.MODE_PRIVATE);
    }
}
