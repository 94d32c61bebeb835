/*
 * Holds one SharedPreferences file, opened in private mode, behind a process-wide instance bound
 * to an application context. Reads pass their default through to SharedPreferences. Writes use
 * apply, which changes the in-memory values at once and saves them to disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用内部的键值存储（与设置页面的默认 SharedPreferences 分开）
 */
public class PreferenceStore {
    public static final String NAME = "hci_input_store";
    public static PreferenceStore instance;

    public final Context appContext;
    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        // The store keeps the application context instead of the caller's context, so it does not
        // hold on to an activity.
        Context app = appOf(context);
        appContext = app;
        preferences = app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        // A new application (e.g. after a restart of the process' app) gets a new store.
        if (instance == null || instance.appContext != appOf(context)) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public static Context appOf(Context context) {
        // When getApplicationContext returns null, the context passed in is used instead.
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean getBoolean(String key, boolean def) {
        // As with any SharedPreferences getter, a key stored with another type throws
        // ClassCastException.
        return preferences.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** Returns "" when the key is absent. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public float getFloat(String key, float def) {
        return preferences.getFloat(key, def);
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }
}
