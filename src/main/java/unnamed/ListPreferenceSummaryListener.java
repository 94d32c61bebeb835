/*
 * Keeps a list preference's summary set to the entry label of the newly chosen value. It returns
 * true so the change is always accepted.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

public final class ListPreferenceSummaryListener implements Preference.OnPreferenceChangeListener {

    @Override
    public boolean onPreferenceChange(final Preference preference,
                                      final Object value) {
        final String stringValue = value.toString();

        if (preference instanceof ListPreference) {
            final ListPreference listPreference = (ListPreference) preference;
            final int index = listPreference.findIndexOfValue(stringValue);
            // Example: a value not among the entry values gives index -1, which clears the summary
            // to null. Other preference types keep their summary.
            preference
                    .setSummary(index >= 0 ? listPreference.getEntries()[index]
                            : null);
        }

        return true;
    }

}
