/*
 * OneAdapter always calls isMyItemViewType with viewType 0 and uses getMyViewHolder for every row.
 */
package com.velvalia.hcicloudinput.common.adapter;

import android.view.ViewGroup;

/**
 * Tells OneAdapter which items it serves and makes their view holders.
 */
public interface OneListener {

    boolean isMyItemViewType(int viewType, Object data);

    OneViewHolder getMyViewHolder(ViewGroup parent);
}
