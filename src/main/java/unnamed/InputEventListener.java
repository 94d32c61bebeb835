/*
 * Every method has an empty default body, so a recorder view or input panel implements only the
 * events it cares about. Errors come in two forms: a numeric code through onErrorCode and a text
 * through onError.
 */
package unnamed;

/**
 * Events of the recorder view {@code voiceview.ASRRecorderView} (start/pause/done buttons and
 * recognition results) and of an input panel that receives the text. Partial text goes to
 * {@link #updateText}, final text to {@link #onCommitText}.
 */
public interface InputEventListener {
    default void onStart() {}

    default void onPause() {}

    default void onResume() {}

    default void onDone() {}

    default void onFinish() {}

    default void onCancel() {}

    /** A final recognition result. */
    default void onCommitText(String text) {}

    default void onErrorCode(int code) {}

    default void onError(String message) {}

    default void finishInput() {}

    /** A partial recognition result, replacing the previous partial one. */
    default void updateText(String text) {}

    default void commitBuffer() {}

    default void clearInput() {}

    default void onPhraseSelected(String phrase) {}

    default void onPageChanged(int page) {}

    default void startSession() {}
}
