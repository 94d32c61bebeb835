package unnamed;

import com.velvalia.frequentlyphrase.addEditPhrase.AddEditPhraseFragment;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and hands the showing of the soft keyboard for the fragment's phrase
 * input to the UI thread.
 */
public class SaveTimerTask extends TimerTask {
    public final AddEditPhraseFragment phraseFragment;

    public SaveTimerTask(AddEditPhraseFragment phraseFragment) {
        this.phraseFragment = phraseFragment;
    }

    @Override
    public void run() {
        // The keyboard is shown from the UI thread.
        AddEditPhraseFragment.getPhraseInput(phraseFragment).post(() ->
                InputMethodStatusUtil.showSoftInput(AddEditPhraseFragment.getPhraseInput(phraseFragment), phraseFragment.getActivity()));
    }
}
