/*
 * List adapter for the symbol panel's category tabs, each a centered TextView of fixed height. The
 * shared SymbolConfig holds the chosen category and runs its onChange callback on every set. The
 * adapter keeps its own selectedIndex, taken from the config at construction and later changed
 * through the static setter, and colors that tab. Taps go to a SymbolTabClickListener built with
 * the tab's position.
 */
package com.velvalia.hcicloudinput.ui.symbol;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import unnamed.SymbolTabClickListener;

/**
 * 符号面板的分类标签
 */
public class SymbolTitleAdapter extends BaseAdapter {

    /**
     * 当前所选分类；改变时通知面板
     */
    public static class SymbolConfig {
        public int symbolsLabelIndex;
        public Runnable onChange;

        /**
         * onChange runs synchronously on every call, even when the index is unchanged.
         */
        public void setSymbolsLabelIndex(int index) {
            symbolsLabelIndex = index;
            if (onChange != null) {
                onChange.run();
            }
        }

        public int getSymbolsLabelIndex() {
            return symbolsLabelIndex;
        }
    }

    public final Context context;
    public final String[] titles;
    public final SymbolConfig config;
    public int selectedIndex;
    public int textColor = 0xFF333333;
    public int selectedColor = 0xFF1E88E5;
    public int height;

    public SymbolTitleAdapter(Context context, String[] titles, SymbolConfig config, int height) {
        this.context = context;
        this.titles = titles;
        this.config = config;
        this.height = height;
        // Copied once; later config changes do not reach the adapter unless setSelectedIndex is
        // called.
        this.selectedIndex = config.symbolsLabelIndex;
    }

    public static SymbolConfig getSymbolConfig(SymbolTitleAdapter adapter) {
        return adapter.config;
    }

    public static void setSelectedIndex(SymbolTitleAdapter adapter, int index) {
        // Only stores the index; tabs recolor the next time getView runs for them.
        adapter.selectedIndex = index;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, and any other view type is replaced.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // The height is reapplied on every bind, so a recycled view always gets this height in
        // pixels.
        tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        tv.setGravity(Gravity.CENTER);
        tv.setText(titles[position]);
        tv.setTextColor(position == selectedIndex ? selectedColor : textColor);
        // A fresh listener on each bind ties the click to this position.
        tv.setOnClickListener(new SymbolTabClickListener(this, position));
        return tv;
    }
}
