/*
 * Opens the fuzzy-selection screen from the settings fragment when a preference is clicked.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.velvalia.hcicloudinput.ui.activity.SettingsActivity;
import com.velvalia.hcicloudinput.ui.fuzzysetting.FuzzySelectActivity;

public class SettingsClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.BasicSettingsFragment fragment;

    public SettingsClickListener(SettingsActivity.BasicSettingsFragment fragment){
            this.fragment = fragment;
        }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(fragment.getActivity(), FuzzySelectActivity.class);

        fragment.startActivity(intent);

        // Returning true marks the click as handled.
        return true;
    }
}
