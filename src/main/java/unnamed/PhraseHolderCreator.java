/*
 * Row factory for EditPhrasesActivity's list. It claims every view type and data item, and builds
 * each holder as the activity's inner PhraseViewHolder with PhraseLayoutIds.phrase_item. Every row
 * therefore uses that single layout.
 */
package unnamed;

import android.view.ViewGroup;

import com.velvalia.frequentlyphrase.phrases.EditPhrasesActivity;
import com.velvalia.hcicloudinput.common.adapter.OneListener;
import com.velvalia.hcicloudinput.common.adapter.OneViewHolder;

/**
 * Makes the rows of the phrase manager list.
 */
public class PhraseHolderCreator implements OneListener {
    public final EditPhrasesActivity activity;

    public PhraseHolderCreator(EditPhrasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isMyItemViewType(int viewType, Object data) {
        return true;
    }

    @Override
    public OneViewHolder getMyViewHolder(ViewGroup parent) {
        return activity.new PhraseViewHolder(parent, PhraseLayoutIds.phrase_item);
    }
}
