package unnamed;

import android.content.Context;

/**
 * Calls the text translation presenter makes back into its screen: progress, result, toasts,
 * panels and keyboard.
 */
public interface InputCallback {
    void showResultBox();

    void hidePanel();

    void hideProgress();

    void showToast(String text);

    void showProgress();

    Context getContext();

    void showToast(int messageRes);

    void setShifted(boolean shifted);

    void showResult(String result);

    void hideSoftInput();
}
