package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.UITheme;
import com.velvalia.hcicloudinput.ui.clipboard.OnClipboardActionListener;
import com.velvalia.hcicloudinput.ui.clipboard.db.ClipboardData;

import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView's adapter implement for clipboard list.
 */
public class ClipboardAdapter extends RecyclerView.Adapter<ClipboardAdapter.ClipboardViewHolder> {
    public final UITheme theme;
    public OnClipboardActionListener actionListener;
    /**
     * Null until setItems; getItemCount then reports 0. The list is the caller's own and gets
     * sorted and edited in place.
     */
    public List<ClipboardData> items;

    // The selected clipboard item's position, default = 0.
    public int selectedPosition = 0;

    /**
     * Creates a new instance of ClipboardAdapter.
     *
     * @param theme the current theme.
     */
    public ClipboardAdapter(UITheme theme) {
        this.theme = theme;
    }

    /**
     * Sets the listener, a {@link OnClipboardActionListener} callback for item's click.
     *
     * @param listener the OnClipboardActionListener.
     */
    public void setOnClipboardItemClickListener(OnClipboardActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onBindViewHolder(
            @NonNull final ClipboardViewHolder holder,
            final int position) {
        // get the item at the position
        final ClipboardData item = this.items.get(position);
        // bind the clipboard text.
        holder.textView.setText(item.getText());
        holder.textView.setTextColor(theme.getColorInt("clipboard_item_text_color"));
        // avoid the play sound feedback from RecyclerView, default is true.
        holder.itemView.setSoundEffectsEnabled(false);
        // The item is captured at bind time, so a click always reports the item this row was bound
        // to.
        holder.itemView.setOnClickListener(v -> {
            // notify activity's listener.
            actionListener.onClipboardItemClick(item);
            // play the click sound, when disable the sound feedback in onBindViewHolder().
            FeedbackManager.getInstance().playSoundFeedback(0);
        });
        // Returning true consumes the long press, so no ordinary click follows it.
        holder.itemView.setOnLongClickListener(v -> {
            // remember the selected position.
            selectedPosition = position;
            // show PopupWindow for deleted warning.
            actionListener.showDeletePopup();
            return true;
        });
    }

    /**
     * Sorts the items.
     */
    public final void sortItems() {
        // Sorts the caller's list in place.
        Collections.sort(items, new ClipboardComparator(this));
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @NonNull
    @Override
    public ClipboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClipboardViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.clipboard_item, parent,
                        false));
    }

    /**
     * Deletes the selected clipboard item.
     */
    public synchronized void deleteSelectedItem() {
        // dismiss the delete warning PopupWindow.
        actionListener.dismissPopup();

        // Removes the first element equal to the selected one, then refreshes the whole list.
        ClipboardData selectedData = items.get(selectedPosition);
        this.items.remove(selectedData);

        // refresh the clipboard list.
        notifyDataSetChanged();

        // a special case for default tip.
        if (AppContextHolder.getInstance().getContext().getResources().getString(R.string.clipboard_tip)
                .equals(selectedData.getText())) {
            // the default tip was deleted, so don't show it again.
            PreferenceStore.getInstance(AppContextHolder.getInstance().getContext())
                    .putBoolean("should_show_default_clipdata", false);
        }

        // delete data in database.
        // The database row is deleted only after the in-memory list and the tip flag are updated.
        ClipboardDbManager.getInstance().delete(selectedData);
    }

    /**
     * Sets the data list and sorts it.
     *
     * @param items the clipboard data list.
     */
    public void setItems(List<ClipboardData> items) {
        // Keeps the given list rather than a copy, so sorting reorders the caller's list too.
        this.items = items;

        sortItems();

        notifyDataSetChanged();
    }

    /**
     * The ViewHolder class of clipboard item view.
     */
    class ClipboardViewHolder extends RecyclerView.ViewHolder {

        // The TextView for text display.
        public TextView textView;

        /**
         * Creates a new instance of ClipboardViewHolder.
         *
         * @param itemView the item view.
         */
        public ClipboardViewHolder(final View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.tv_clipboard_item);
        }
    }
}
