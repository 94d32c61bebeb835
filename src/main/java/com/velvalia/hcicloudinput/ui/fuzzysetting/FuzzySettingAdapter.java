/*
 * RecyclerView adapter for the fuzzy pinyin rows, sharing its item list with the activity. Each
 * bound row gets a FuzzySettingClickListener holding the row's position. toggleAll and
 * updateSelection change the checked flags, then save writes the whole checked set to preferences
 * and an AdapterRefreshTask is posted. Row 0 mirrors whether all the other rows are checked.
 */
package com.velvalia.hcicloudinput.ui.fuzzysetting;

import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AdapterRefreshTask;
import unnamed.FuzzySettingClickListener;
import unnamed.FuzzySettingItem;

/**
 * Rows of the fuzzy pinyin screen. Row 0 is "all"; every change is stored at once as the
 * string set of the checked keys.
 */
public class FuzzySettingAdapter extends RecyclerView.Adapter<FuzzySettingAdapter.FuzzyViewHolder> {

    public static final String KEY_ALL = "all";

    public final List<FuzzySettingItem> items;
    public final SharedPreferences preferences;
    public final String prefKey;

    public FuzzySettingAdapter(List<FuzzySettingItem> items, SharedPreferences preferences, String prefKey) {
        this.items = items;
        this.preferences = preferences;
        this.prefKey = prefKey;
    }

    /**
     * "all" was toggled: every pair follows it.
     */
    public static void toggleAll(FuzzySettingAdapter adapter, View view, boolean checked) {
        // Row 0 is in items too, so it takes the same state as the pairs.
        for (FuzzySettingItem item : adapter.items) {
            item.setChecked(checked);
        }
        adapter.save();
        // The refresh is posted to the view's queue rather than run at once, so it happens after
        // the current click handling returns.
        view.post(new AdapterRefreshTask(adapter));
    }

    /**
     * A pair was toggled: "all" is checked exactly when every pair is.
     */
    public void updateSelection(View view, int position, List<FuzzySettingItem> list) {
        boolean allChecked = true;
        // Starts at 1 to skip row 0 itself; with only row 0 present, allChecked stays true. The
        // list must hold at least row 0, or get(0) throws.
        for (int i = 1; i < list.size(); i++) {
            allChecked &= list.get(i).isChecked();
        }
        list.get(0).setChecked(allChecked);
        save();
        view.post(new AdapterRefreshTask(this));
    }

    public final void save() {
        // A new set is built each time, so the stored set is replaced rather than edited. It
        // includes row 0's key whenever row 0 is checked.
        Set<String> keys = new HashSet<>();
        for (FuzzySettingItem item : items) {
            if (item.isChecked()) {
                keys.add(item.getKey());
            }
        }
        // apply writes to disk in the background, while the in-memory preferences change at once.
        preferences.edit().putStringSet(prefKey, keys).apply();
    }

    @Override
    public FuzzyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuzzy_setting, parent, false);
        return new FuzzyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FuzzyViewHolder holder, int position) {
        FuzzySettingItem item = items.get(position);
        holder.tvFuzzySettingTitle.setText(item.getTitle());
        // The check mark is shown through the image's selected state.
        holder.ivFuzzySettingCheckbox.setSelected(item.isChecked());
        // A new listener on each bind captures this position and holder.
        holder.itemView.setOnClickListener(new FuzzySettingClickListener(this, position, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class FuzzyViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvFuzzySettingTitle;
        public final ImageView ivFuzzySettingCheckbox;

        public FuzzyViewHolder(View itemView) {
            super(itemView);
            tvFuzzySettingTitle = itemView.findViewById(R.id.tv_fuzzy_setting_title);
            ivFuzzySettingCheckbox = itemView.findViewById(R.id.iv_fuzzy_setting_checkbox);
        }
    }
}
