/*
 * Screen operations the translation presenter calls: progress and toast feedback, clearing and
 * filling the upper and lower text boxes, the recording pop-up with its wave view and volume
 * level, speaker visibility, and the Context it uses for network checks and for setting up speech
 * services.
 */
package unnamed;

import android.content.Context;

/**
 * Voice translation screen, driven by {@link VoiceTranslatePresenter}. The lower box is always
 * Chinese, the upper one the foreign language.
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
}
