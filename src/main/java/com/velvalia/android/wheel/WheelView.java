/*
 * Keeps a column of item views built from the adapter and marks one of them as selected. rebuild()
 * turns the adapter into child views and runs whenever the adapter or the visible count changes;
 * updateSelection() then sets each child's selected flag from currentItem. Touches go to a
 * GestureDetector whose fling and tap callbacks call moveTo, which is the only path that notifies
 * listeners; setCurrentItem changes the item silently. Child i always shows adapter item i, so a
 * tapped child's index is used directly as the item index.
 */
package com.velvalia.android.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows the adapter's items, highlights the current one, and moves to another
 * item on a tap or a vertical fling, telling its scrolling and changing listeners.
 */
public class WheelView extends LinearLayout {
    /**
     * Null until setViewAdapter is called; while it is null, rebuild leaves no children and both
     * item setters do nothing.
     */
    private WheelViewAdapter viewAdapter;
    /**
     * Starts at 0 and is not reset when the adapter changes, so a new adapter keeps the old index.
     */
    private int currentItem;
    /**
     * The most children rebuild makes; a value below 1 counts as 1.
     */
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true consumes the down event; a GestureDetector reports flings and single
            // taps only for gestures whose down was consumed.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Only the sign of the vertical speed counts. An upward fling (negative velocityY)
            // moves one item forward and any other fling one item back, whatever the speed; moveTo
            // ignores a step past either end.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                moveTo(currentItem + (velocityY < 0 ? 1 : -1));
                return true;
            }

            // Finds the child whose top-to-bottom span holds the touch Y and moves to that child's
            // index; a tap below the last child matches nothing and changes nothing.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        moveTo(i);
                        break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * All children are replaced at once and no listener is told, even when the selected child
     * changes.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        this.viewAdapter = adapter;
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Takes effect at once through rebuild; for example, 12 items with a count of 3 leaves three
     * children, showing items 0 to 2.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects an item without telling the listeners. */
    public void setCurrentItem(int index) {
        // An out-of-range index, or any index while no adapter is set, is ignored without notice.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        currentItem = index;
        updateSelection();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    /** Moves to an item as a user gesture does: scrolling started, changed, scrolling finished. */
    public void moveTo(int index) {
        // An index equal to the current one is also rejected, so tapping the selected child fires
        // no events at all.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        for (OnWheelScrollListener l : scrollingListeners) {
            l.onScrollingStarted(this);
        }
        // currentItem changes before onChanged runs, so a listener that calls getCurrentItem
        // already sees the new index; oldValue comes from this saved copy.
        int old = currentItem;
        currentItem = index;
        updateSelection();
        for (OnWheelChangedListener l : changingListeners) {
            l.onChanged(this, old, index);
        }
        for (OnWheelScrollListener l : scrollingListeners) {
            l.onScrollingFinished(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because onDown returns true, the detector reports most events as handled, and
        // LinearLayout gets only the events it leaves unhandled.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void rebuild() {
        // Old children are removed before the null check, so clearing the adapter also empties the
        // wheel.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // At least one child and at most visibleItems children. With 12 items and visibleItems 5
        // this gives 5, visibleItems 0 still gives 1, and 2 items give 2. Items from count onward
        // get no view, and if currentItem is among them, no child is marked selected.
        int count = Math.min(viewAdapter.getItemsCount(), Math.max(visibleItems, 1));
        for (int i = 0; i < count; i++) {
            // convertView is always null, so the adapter builds a fresh view for every item on
            // every rebuild.
            addView(viewAdapter.getItem(i, null, this));
        }
        updateSelection();
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            // Selection follows child position, so at most one child is selected.
            getChildAt(i).setSelected(i == currentItem);
        }
    }
}
