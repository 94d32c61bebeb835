/*
 * Hands every row to its OneListener: the listener decides the view type and makes the holder, and
 * the holder binds its own item.
 */
package com.velvalia.hcicloudinput.common.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter with one kind of row, made by its OneListener. It keeps the list it is
 * given, so changes to that list show after a notify call.
 */
public class OneAdapter extends RecyclerView.Adapter<OneViewHolder> {

    public final OneListener listener;
    /**
     * A raw list that the caller shares through setData; setData sends no notify call, so the
     * caller must notify after replacing the list.
     */
    public List data = new ArrayList();

    public OneAdapter(OneListener listener) {
        this.listener = listener;
    }

    public void setData(List data) {
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Items the listener accepts are type 0 and all others -1; onCreateViewHolder ignores the
        // type, so both kinds get the same holder.
        return listener.isMyItemViewType(0, data.get(position)) ? 0 : -1;
    }

    @NonNull
    @Override
    public OneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return listener.getMyViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull OneViewHolder holder, int position) {
        // Unchecked call: the item reaches bindData as whatever type the holder declares, and a
        // mismatch fails at this call.
        holder.bindData(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
