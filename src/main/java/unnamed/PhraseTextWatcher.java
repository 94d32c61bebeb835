/*
 * Trims the edited text to AddEditPhraseFragment.getMaxLength and enables the fragment's save
 * button only while text remains; only afterTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvalia.frequentlyphrase.addEditPhrase.AddEditPhraseFragment;

/**
 * Keeps the phrase within the fragment's maximum length and enables Save only when there is text.
 */
public class PhraseTextWatcher implements TextWatcher {
    public final AddEditPhraseFragment fragment;

    public PhraseTextWatcher(AddEditPhraseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int max = AddEditPhraseFragment.getMaxLength(fragment);
        if (s.length() > max) {
            // Example: pasting to a length of 120 with a maximum of 100 deletes characters 100 to
            // 119. Editing the Editable runs this watcher again; that pass finds length equal to
            // max and deletes nothing.
            s.delete(max, s.length());
        }
        // This reads the length after trimming.
        AddEditPhraseFragment.getSaveButton(fragment).setEnabled(s.length() > 0);
    }
}
