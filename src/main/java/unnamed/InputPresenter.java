package unnamed;

import android.app.Activity;
import android.widget.TextView;

/**
 * Presenter behind an input view.
 */
public interface InputPresenter {

    /**
     * Attach input view to window.
     *
     * @param activity    Activity in which the view will be attached
     * @param eventSource text view belonging to the input
     */
    void attach(Activity activity, TextView eventSource);

    /**
     * Append text to the input.
     *
     * @param text text to append
     */
    void append(String text);

    /** Registers the presenter for translation results. */
    void registerTranslateCallback();

    default void hide() {
        registerTranslateCallback();
    }

    void clear();

    Language getTextSource();
}
