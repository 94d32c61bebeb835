/*
 * Lets a RecyclerView's rows be dragged up and down, with no swipe. Each step of a drag swaps two
 * phrases in the activity and moves the adapter row. When the drag ends,
 * EditPhrasesActivity.saveSwipedOrder is called once.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.velvalia.frequentlyphrase.phrases.EditPhrasesActivity;

/**
 * Drag to reorder in the phrase manager. Drags start from a row's move handle (DragTouchListener);
 * when a drag ends, the new order is saved.
 */
public class PhraseTouchCallback extends ItemTouchHelper.Callback {
    public final EditPhrasesActivity activity;

    public PhraseTouchCallback(EditPhrasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The swipe flags are 0, so ItemTouchHelper never swipes a row and onSwiped is never
        // reached.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press dragging off, a drag starts only when ItemTouchHelper.startDrag is
        // called.
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                          @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = from.getAdapterPosition();
        int targetPosition = target.getAdapterPosition();
        // The data is swapped before the adapter is told of the move, so rebinding shows the new
        // order. A long drag comes here once per row crossed, e.g. dragging row 0 to row 3 gives
        // the swaps 0-1, 1-2 and 2-3.
        activity.swapPhrases(fromPosition, targetPosition);
        activity.getAdapter().notifyItemMoved(fromPosition, targetPosition);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // ItemTouchHelper calls clearView when the drag ends, so the order is saved once per drag
        // and not on every swap.
        activity.saveSwipedOrder();
    }
}
