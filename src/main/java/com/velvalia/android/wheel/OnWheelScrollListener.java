/*
 * WheelView.moveTo calls both within the same call, one on each side of every item change.
 */
package com.velvalia.android.wheel;

/** Told when a WheelView starts and stops moving. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
