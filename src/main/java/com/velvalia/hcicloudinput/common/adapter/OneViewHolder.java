/*
 * Inflates the given layout in the parent's context and leaves the binding of each item to the
 * subclass.
 */
package com.velvalia.hcicloudinput.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A view holder that inflates its own layout and binds one item.
 */
public abstract class OneViewHolder<T> extends RecyclerView.ViewHolder {

    public OneViewHolder(ViewGroup parent, int layoutId) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent still
        // supplies the layout parameters.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public abstract void bindData(int position, T t);
}
