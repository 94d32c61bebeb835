/*
 * Flips the checked state of the item at a fixed position and mirrors it on the row's checkbox.
 * Row 0 works as an all-items switch through toggleAll, and every other row goes to
 * updateSelection.
 */
package unnamed;

import android.view.View;

import com.velvalia.hcicloudinput.ui.fuzzysetting.FuzzySettingAdapter;

public class FuzzySettingClickListener implements View.OnClickListener {

    public final FuzzySettingAdapter adapter;
    public final int position;
    public final FuzzySettingAdapter.FuzzyViewHolder holder;

    public FuzzySettingClickListener(FuzzySettingAdapter adapter, int position, FuzzySettingAdapter.FuzzyViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override public void onClick(View view) {
        FuzzySettingItem item = adapter.items.get(position);
        item.setChecked(!item.isChecked());
        holder.ivFuzzySettingCheckbox.setSelected(item.isChecked());
        if (position == 0) {
            FuzzySettingAdapter.toggleAll(adapter, view, item.isChecked());
        } else {
            // The item was read with the index stored when the row was bound, but here the
            // holder's current adapter position is passed.
            adapter.updateSelection(view, holder.getAdapterPosition(), adapter.items);
        }
    }
}
