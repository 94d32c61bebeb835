/*
 * Keeps one shared Settings object filled from the default SharedPreferences. init must run first:
 * it stores the application context used by key, registers changeListener and calls reload. From
 * then on, every preference change reloads all values into the same Settings instance, and the
 * change is then forwarded to the registered listeners. getCurrent, getSettings and getConfig all
 * return that one mutable object, so a caller holding it sees new values without asking again. The
 * setters write both the field and the stored preference.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.velvalia.hcicloudinput.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 设置管理：读取默认 SharedPreferences 中的设置项，设置变化时重新读取。
 * Other files call this holder SettingsManager; it is one class.
 */
public class ConfigHolder {

    public static final ConfigHolder INSTANCE = new ConfigHolder();

    /**
     * Null until init. key, and with it reload and the setters' writes, depends on it.
     */
    public Context context;
    public SharedPreferences preferences;
    public final Settings settings = new Settings();
    /**
     * Extra listeners, each added at most once and called only after the settings have been
     * reloaded.
     */
    public final List<SharedPreferences.OnSharedPreferenceChangeListener> listeners = new ArrayList<>();

    /** Re-reads the settings on every change, then tells the registered listeners. */
    public final SharedPreferences.OnSharedPreferenceChangeListener changeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
                    // Reloading before notifying lets the listeners read fresh values from
                    // Settings.
                    INSTANCE.reload();
                    // The loop runs over a copy, so a listener may register or unregister during
                    // the callback without disturbing it.
                    for (SharedPreferences.OnSharedPreferenceChangeListener l :
                            new ArrayList<>(INSTANCE.listeners)) {
                        l.onSharedPreferenceChanged(sp, key);
                    }
                }
            };

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // The application context is kept when there is one, so an activity passed in is not held.
        INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A repeated init first detaches the listener from the previous preferences, so changes
        // are not delivered twice.
        if (INSTANCE.preferences != null) {
            INSTANCE.preferences.unregisterOnSharedPreferenceChangeListener(INSTANCE.changeListener);
        }
        INSTANCE.preferences = PreferenceManager.getDefaultSharedPreferences(INSTANCE.context);
        // SharedPreferences holds its listeners only weakly, and the final field is the strong
        // reference that keeps this one alive.
        INSTANCE.preferences.registerOnSharedPreferenceChangeListener(INSTANCE.changeListener);
        INSTANCE.reload();
    }

    public static SharedPreferences.OnSharedPreferenceChangeListener getChangeListener() {
        return INSTANCE.changeListener;
    }

    public Settings getCurrent() {
        return settings;
    }

    public Settings getSettings() {
        return settings;
    }

    public Settings getConfig() {
        return settings;
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Null and duplicate listeners are ignored; removing an absent listener does nothing.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        listeners.remove(listener);
    }

    public void setPunctuationIndex(int index) {
        // The field is set first, so the new value is visible even before init. The index is
        // stored as text because reload reads it back through getString and parseInt, for example
        // "2" gives 2.
        settings.punctuationIndex = index;
        if (preferences != null) {
            preferences.edit().putString(key(R.string.key_asr_punctuation), String.valueOf(index)).apply();
        }
    }

    public void setLanguageIndex(int index) {
        settings.languageIndex = index;
        if (preferences != null) {
            preferences.edit().putString(key(R.string.key_asr_language), String.valueOf(index)).apply();
        }
    }

    public void setLongTextMode(boolean longTextMode) {
        settings.longTextMode = longTextMode;
        if (preferences != null) {
            // Stored as a boolean, not as text like the two index setters, which matches the
            // getBoolean call that reload uses.
            preferences.edit().putBoolean(key(R.string.key_long_text_mode), longTextMode).apply();
        }
    }

    public final String key(int id) {
        return context.getString(id);
    }

    /** Reads every setting from the preferences (defaults as in the preference screens). */
    public void reload() {
        // Before init there is nothing to read, so the Settings defaults stay.
        if (preferences == null) {
            return;
        }
        Settings s = settings;
        // Sound and vibration are each stored as one merged string of flag and value. The default
        // "true#5" gives soundEnabled true and volume 5.
        String sound = getString(R.string.key_sound, "true#5");
        s.soundEnabled = mergedEnabled(sound, true);
        s.volume = mergedValue(sound, 5);
        String vibrate = getString(R.string.key_vibrate, "false#5");
        s.vibrateEnabled = mergedEnabled(vibrate, false);
        s.vibrateDuration = mergedValue(vibrate, 5);
        s.textSizeLevel = getInt(R.string.key_text_size, 2);
        s.autoCapitalize = preferences.getBoolean(key(R.string.key_auto_capitalize), true);
        s.autoSpace = preferences.getBoolean(key(R.string.key_auto_space), false);
        s.faultTolerant = preferences.getBoolean(key(R.string.key_fault_tolerant), true);
        s.clipboardInput = preferences.getBoolean(key(R.string.key_clipboard_input), true);
        s.autoImport = preferences.getBoolean(key(R.string.key_auto_import_contact), false);
        s.outputConvert = parseInt(getString(R.string.key_output_convert, "0"), 0);
        s.strokeBrushMode = parseInt(getString(R.string.key_stroke_brush, "0"), 0);
        // The stroke colour default comes from a string resource, not from the "#1E88E5" field
        // default.
        s.hwrStrokeColor = getString(R.string.key_stroke_color, context.getString(R.string.stroke_blue));
        s.scriptWidth = getInt(R.string.key_script_width, 5);
        s.touchTime = getInt(R.string.key_touch_time, 5);
        s.languageIndex = parseInt(getString(R.string.key_asr_language, "0"), 0);
        s.punctuationIndex = parseInt(getString(R.string.key_asr_punctuation, "0"), 0);
        s.longTextMode = preferences.getBoolean(key(R.string.key_long_text_mode), false);
        s.skinId = getInt(R.string.key_skin_id, 0);
        // Copied, so changes to fuzzySet never touch the set returned by the preferences, which
        // must not be modified.
        Set<String> fuzzy = preferences.getStringSet(key(R.string.key_fuzzy_set), new HashSet<String>());
        s.fuzzySet = new HashSet<>(fuzzy);
    }

    /** A string preference, or the default when it is absent or stored under another type. */
    public final String getString(int keyId, String def) {
        // getAll is read instead of getString, so a value of any stored type is accepted. A stored
        // Integer 3 comes back as "3", and only an absent key gives def.
        Object v = preferences.getAll().get(key(keyId));
        return v == null ? def : String.valueOf(v);
    }

    public final int getInt(int keyId, int def) {
        Object v = preferences.getAll().get(key(keyId));
        // A stored Integer is used directly. Other types go through their text, so "4" gives 4 and
        // "x" gives def.
        if (v instanceof Integer) {
            return (Integer) v;
        }
        return v == null ? def : parseInt(String.valueOf(v), def);
    }

    public static int parseInt(String s, int def) {
        try {
            // The text is trimmed first, so " 7 " gives 7. A null string or a non-number gives
            // def, because both throw RuntimeExceptions.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** "true#30" → true. */
    public static boolean mergedEnabled(String merged, boolean def) {
        if (merged == null) {
            return def;
        }
        // def is used only for null. The text before the first '#' is parsed, so "True#5" gives
        // true and "yes#5" gives false.
        return Boolean.parseBoolean(merged.split("#")[0]);
    }

    /** "true#30" → 30. */
    public static int mergedValue(String merged, int def) {
        // Without a '#', def is returned. "true#" also gives def, because its empty tail fails to
        // parse.
        if (merged == null || merged.indexOf('#') < 0) {
            return def;
        }
        return parseInt(merged.substring(merged.indexOf('#') + 1), def);
    }

    /**
     * 当前的设置值
     */
    public static class Settings {
        /**
         * These field defaults match what reload uses for absent keys, apart from hwrStrokeColor,
         * so an uninitialised holder reports the same values as empty preferences.
         */
        public boolean soundEnabled = true;
        public int volume = 5;
        public boolean vibrateEnabled = false;
        public int vibrateDuration = 5;
        public int textSizeLevel = 2;
        public boolean autoCapitalize = true;
        public boolean autoSpace = false;
        public boolean faultTolerant = true;
        public boolean clipboardInput = true;
        public boolean autoImport = false;
        public int outputConvert = 0;
        public int strokeBrushMode = 0;
        public String hwrStrokeColor = "#1E88E5";
        public int scriptWidth = 5;
        public int touchTime = 5;
        public int languageIndex = 0;
        public int punctuationIndex = 0;
        public boolean longTextMode = false;
        public int skinId = 0;
        public Set<String> fuzzySet = new HashSet<>();

        public boolean isSoundEnabled() {
            return soundEnabled;
        }

        public boolean isKeySoundEnabled() {
            return soundEnabled;
        }

        public int getVolume() {
            return volume;
        }

        public boolean isVibrateEnabled() {
            return vibrateEnabled;
        }

        public int getVibrateDuration() {
            return vibrateDuration;
        }

        public int getTextSizeLevel() {
            return textSizeLevel;
        }

        public boolean isAutoCapitalize() {
            return autoCapitalize;
        }

        public boolean isAutoSpaceEnabled() {
            return autoSpace;
        }

        public boolean isFaultTolerant() {
            return faultTolerant;
        }

        public boolean isClipboardInputEnabled() {
            return clipboardInput;
        }

        public boolean isAutoImport() {
            return autoImport;
        }

        public int getOutputConvert() {
            return outputConvert;
        }

        public int getStrokeBrushMode() {
            return strokeBrushMode;
        }

        public String getHwrStrokeColor() {
            return hwrStrokeColor;
        }

        /** The stroke colour as a colour int (blue when the stored text is no colour). */
        public int getStrokeColor() {
            // Color.parseColor throws for text it cannot read, and a null string throws too. The
            // fallback is the same blue as the field default, with full alpha.
            try {
                return Color.parseColor(hwrStrokeColor);
            } catch (RuntimeException e) {
                return 0xFF1E88E5;
            }
        }

        public int getScriptWidth() {
            return scriptWidth;
        }

        public int getTouchTime() {
            return touchTime;
        }

        public int getRecogIndex() {
            return languageIndex;
        }

        public int languageIndex() {
            return languageIndex;
        }

        public int getPunctuationIndex() {
            return punctuationIndex;
        }

        public int punctuationIndex() {
            return punctuationIndex;
        }

        public boolean isLongTextMode() {
            return longTextMode;
        }

        public int getSkinId() {
            return skinId;
        }

        public boolean isFuzzyOn() {
            // On when the stored set holds any entry; an empty set means off.
            return !fuzzySet.isEmpty();
        }

        public Set<String> getFuzzySet() {
            return fuzzySet;
        }
    }
}
