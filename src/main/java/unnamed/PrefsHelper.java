/*
 * Wraps one SharedPreferences file as a lazily created singleton with string access.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's default shared preferences. */
public class PrefsHelper {
    public static volatile PrefsHelper instance;
    public final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        // The file name packageName + "_preferences" is the name the Android framework uses for an
        // app's default preferences.
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        // Double-checked locking on a volatile field. Only the first caller's application context
        // is used, and later contexts are ignored.
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }
}
