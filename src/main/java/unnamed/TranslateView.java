package unnamed;

import android.content.Context;

/**
 * Voice translation screen. The abstract methods are what the screen implements; the default ones
 * are the names {@link VoiceTranslatePresenter} calls, each joined to its method. The lower box is
 * always Chinese, the upper one the foreign language.
 */
public interface TranslateView {
    void showProgress();

    void hideProgress();

    void clearResults();

    void resetViews();

    /** Recognized text, shown in the box of the source language. */
    void showTranslateResult(String result);

    void showToast(String msg);

    void showToast(int msgRes);

    void updateTranslateType(int typeRes, int promptRes, int leftBtnRes);

    void startWaveView();

    void onRmsChanged(int rmsdB);

    void showUpperText(String text);

    void showLowerText(String text);

    void scrollToBottom();

    void hideSpeakers();

    void showSpeakers();

    void dismissVoicePop();

    void showVoicePop();

    Context getContext();

    default void showLoading() {
        showProgress();
    }

    default void hideLoading() {
        hideProgress();
    }

    default void showError(String text) {
        showToast(text);
    }

    default void clearViews() {
        resetViews();
    }

    default void updateDirectionViews() {
        hideSpeakers();
    }

    default void onResultShown() {
        showSpeakers();
    }

    default void onDirectionChanged() {
        clearResults();
    }

    /** On press: recording starts. */
    default void stopRecordingUi() {
        showVoicePop();
    }

    /** On release: recording ends. */
    default void showRecordingState() {
        dismissVoicePop();
    }

    default void showResult(String text) {
        showTranslateResult(text);
    }

    default void refreshText() {
        scrollToBottom();
    }

    default void setHint(int typeRes, int promptRes, int leftBtnRes) {
        updateTranslateType(typeRes, promptRes, leftBtnRes);
    }

    default void showRecordStart() {
        startWaveView();
    }

    default void showVolume(int volume) {
        onRmsChanged(volume);
    }

    default void showChineseResult(String text) {
        showLowerText(text);
    }

    default void showForeignResult(String text) {
        showUpperText(text);
    }
}
