/*
 * Hosts one of four preference screens in a single activity and picks which one from the intent's
 * setting-type extra. getIntent rewrites the intent to name the chosen fragment class and hide
 * headers, and it stores a title in a static field that onCreate later puts on the action bar.
 * isValidFragment limits which fragment classes the intent may load. Each nested fragment inflates
 * its own preference XML, and the ASR and HWR screens pass chosen keys through bindSummary to one
 * shared change listener. While the activity is resumed, a listener from ConfigHolder watches the
 * default shared preferences.
 */
package com.velvalia.hcicloudinput.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.velvalia.hcicloudinput.R;

import unnamed.ConfigHolder;
import unnamed.ListPreferenceSummaryListener;
import unnamed.SettingsClickListener;

public class SettingsActivity extends AppCompatPreferenceActivity {

    /**
     * Static, so the choice made in getIntent outlives this instance and is shared by every
     * instance; it defaults to the basic screen until a setting type is matched.
     */
    public static String fragmentClassName = BasicSettingsFragment.class.getName();
    /**
     * Set together with the fragment choice in getIntent and read in onCreate; stays empty until a
     * setting type is matched.
     */
    public static String title = "";

    /**
     * A single instance shared by every preference bound through bindPreference.
     */
    public static Preference.OnPreferenceChangeListener preferenceChangeListener = new ListPreferenceSummaryListener();

    /**
     * Delegates to bindPreference; the fragments call it by this name.
     */
    public static void bindSummary(Preference preference) {
        bindPreference(preference);
    }

    /**
     * The preference must not be null, so its key must exist in the inflated XML. Any stored value
     * must be a String, because it is read with getString and a default of "".
     */
    public static void bindPreference(Preference preference) {
        preference.setOnPreferenceChangeListener(preferenceChangeListener);
        // Trigger the listener immediately with the preference's
        // current value.
        preferenceChangeListener.onPreferenceChange(preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    @Override
    public Intent getIntent() {
        Intent intent = super.getIntent();
        String fragment = intent.getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT);
        String settingType = intent.getStringExtra(SettingActivityConst.SETTING_TYPE);
        // Only rewrites the intent when no fragment is named in it; an intent that already names
        // one is returned unchanged. In this branch the setting-type extra must be present,
        // because switching on a null String throws NullPointerException.
        if (fragment == null) {
            // A type matching no case leaves the fragment name and title at whatever the static
            // fields last held, which on first use is the basic screen with an empty title.
            switch (settingType) {
                case SettingActivityConst.SETTING_TYPE_HWR:
                    fragmentClassName = HwrSettingsFragment.class.getName();
                    title = getResources().getString(R.string.hwr_setting);
                    break;
                case SettingActivityConst.SETTING_TYPE_ASR:
                    fragmentClassName = AsrSettingsFragment.class.getName();
                    title = getResources().getString(R.string.asr_setting);
                    break;
                case SettingActivityConst.SETTING_TYPE_BASIC:
                    fragmentClassName = BasicSettingsFragment.class.getName();
                    title = getResources().getString(R.string.basic_setting);
                    break;
                case SettingActivityConst.SETTING_TYPE_DIC:
                    fragmentClassName = DicSettingsFragment.class.getName();
                    title = getResources().getString(R.string.dic_setting);
					break;
            }
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                    fragmentClassName);
            // Hides the header list so the chosen fragment is shown on its own.
            intent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        }
        return intent;
    }

    @Override
    public boolean isValidFragment(String fragmentName) {
        // The framework checks fragment names taken from the intent against this method before
        // creating them, so a new fragment class must be added here as well as to getIntent.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || DicSettingsFragment.class.getName().equals(fragmentName)
                || AsrSettingsFragment.class.getName().equals(fragmentName)
                || HwrSettingsFragment.class.getName().equals(fragmentName)
                || BasicSettingsFragment.class.getName().equals(fragmentName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate may read the intent through getIntent, which sets title; reading title
        // after this call picks up that value.
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class BasicSettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_basic);
            setHasOptionsMenu(true);
            // The key must exist in pref_basic, or findPreference returns null and the next line
            // throws.
            Preference fuzzyPreference = findPreference(getResources().getString(R.string.key_fuzzy));
            fuzzyPreference.setOnPreferenceClickListener(new SettingsClickListener(this));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            // The up arrow finishes the whole activity, and the method returns false after doing
            // so; the other three fragments handle it the same way.
            if (id == android.R.id.home) {
                getActivity().finish();
                return false;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class AsrSettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_asr);
            setHasOptionsMenu(true);

            // Both keys must exist in pref_asr, because bindSummary fails on a null preference.
            bindSummary(findPreference(getResources().getString(R.string.key_asr_language)));
            bindSummary(findPreference(getResources().getString(R.string.key_asr_punctuation)));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                getActivity().finish();
                return false;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class HwrSettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_hwr);
            setHasOptionsMenu(true);

            // All five keys must exist in pref_hwr; two of them come from string resources with a
            // different naming pattern but are bound the same way.
            bindSummary(findPreference(getResources().getString(R.string.key_output_convert)));
            bindSummary(findPreference(getResources().getString(R.string.key_stroke_brush)));
            bindSummary(findPreference(getResources().getString(R.string.key_stroke_color)));
            bindSummary(findPreference(getResources().getString(R.string.setting_split_land_mode_key)));
            bindSummary(findPreference(getResources().getString(R.string.setting_split_port_mode_key)));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                getActivity().finish();
                return false;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class DicSettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This screen binds no change listeners to its preferences.
            addPreferencesFromResource(R.xml.pref_dic);
            setHasOptionsMenu(true);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                getActivity().finish();
                return false;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered only while the activity is in the foreground and removed in onPause. The
        // removal works only if getChangeListener returns the same object both times.
        sharedPreferences.registerOnSharedPreferenceChangeListener(ConfigHolder.getChangeListener());
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(ConfigHolder.getChangeListener());
    }
}
