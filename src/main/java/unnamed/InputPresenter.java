/*
 * Contract between the text translation screen and its presenter: copying text, translating,
 * registering for results, setting up text-to-speech and giving the source language.
 */
package unnamed;

import android.app.Activity;
import android.widget.TextView;

/**
 * Presenter behind the text translation screen.
 */
public interface InputPresenter {

    /**
     * Copies the text of a view to the clipboard.
     *
     * @param activity    Activity whose clipboard service is used
     * @param eventSource text view holding the text to copy
     */
    void copyText(Activity activity, TextView eventSource);

    /**
     * Translates the text.
     *
     * @param text text to translate
     */
    void translate(String text);

    /** Registers the presenter for translation results. */
    void registerTranslateCallback();

    void initTts();

    Language getTextSource();
}
