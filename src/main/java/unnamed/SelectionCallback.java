package unnamed;

import android.support.annotation.NonNull;

public interface SelectionCallback extends BaseCallback {

    void onToggle(boolean messageId);

    /**
     * Varargs, so a caller may pass no phrases and get an empty array.
     */
    void onSelectAll(Phrase... phrases);

    void onSelect(@NonNull Phrase phrase);

    void onSelectId(@NonNull Long messageId);

    void onClear();

}
