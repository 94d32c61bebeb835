/*
 * WheelView calls getItem for indexes 0 up to its child count, always passing a null convertView.
 */
package com.velvalia.android.wheel;

import android.view.View;
import android.view.ViewGroup;

/** The items a WheelView shows. */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
