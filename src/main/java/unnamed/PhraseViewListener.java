package unnamed;

import android.view.ViewGroup;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.common.adapter.OneListener;
import com.velvalia.hcicloudinput.common.adapter.OneViewHolder;
import com.velvalia.hcicloudinput.ui.frequentlyphrase.PhraseView;

/**
 * Supplies adapter item handling for a PhraseView: every item is claimed by this listener, and
 * each holder is a PhraseViewHolder built with the simple_phrase_item layout.
 */
public class PhraseViewListener implements OneListener {
    public final PhraseView view;

    public PhraseViewListener(PhraseView phraseView) {
        this.view = phraseView;
    }

    /**
     * Returns true for any view type and data, so all items use this listener's holder.
     */
    public boolean isMyItemViewType(int viewType, Object data) {
        return true;
    }

    public OneViewHolder getMyViewHolder(ViewGroup vg) {
        return new PhraseViewHolder(this, vg, R.layout.simple_phrase_item);
    }
}
