package unnamed;

import com.velvalia.frequentlyphrase.addEditPhrase.AddEditPhraseFragment;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and shows the soft keyboard for the fragment's phrase input.
 */
public class SaveTimerTask extends TimerTask {
    public final AddEditPhraseFragment phraseFragment;

    public SaveTimerTask(AddEditPhraseFragment phraseFragment) {
        this.phraseFragment = phraseFragment;
    }

    @Override
    public void run() {
        InputMethodStatusUtil.showSoftInput(AddEditPhraseFragment.getPhraseInput(phraseFragment), phraseFragment.getActivity());
    }
}
