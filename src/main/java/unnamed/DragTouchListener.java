/*
 * Touch listener bound to one PhraseViewHolder; the drag runs through EditPhrasesActivity's
 * ItemTouchHelper.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.MotionEvent;
import android.view.View;

import com.velvalia.frequentlyphrase.phrases.EditPhrasesActivity;

/**
 * Touching a row's move handle starts dragging that row.
 */
public class DragTouchListener implements View.OnTouchListener {
    public final EditPhrasesActivity.PhraseViewHolder holder;

    public DragTouchListener(EditPhrasesActivity.PhraseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Context context = holder.itemView.getContext();
            // The view's context may be wrapped, so ContextWrappers are unwrapped until the
            // EditPhrasesActivity is reached; if none is found, the cast that follows throws.
            while (!(context instanceof EditPhrasesActivity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            ((EditPhrasesActivity) context).getItemTouchHelper().startDrag(holder);
        }
        // Returning false leaves the touch unconsumed, so the handle view still gets its normal
        // handling.
        return false;
    }
}
