package unnamed;

import android.content.Context;

/**
 * Calls an input source makes back into its host: show, hide, edit text, set layout and shift
 * state.
 */
public interface InputCallback {
    void onHide();

    void onShow();

    void clearComposing();

    void commitText(String text);

    void deleteText();

    Context getContext();

    void setLayoutMode(int mode);

    void setShifted(boolean shifted);

    void showMessage(String msg);

    void onClose();
}
