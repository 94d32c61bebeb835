/*
 * Lets the user drag a row sideways to show a menu, where the menu is the row's second child.
 * onInterceptTouchEvent records where the touch starts and finds the touched row with
 * pointToPosition. It claims the gesture once horizontal motion wins, either by speed or by
 * distance. onTouchEvent then scrolls the row's content by each finger step, and on release starts
 * a Scroller animation that fully opens or closes the row, which computeScroll drives frame by
 * frame. The fields activeItemView, menuWidth, touchedPosition and isSliding carry state from the
 * intercept callback to the touch callback, and touching a different row snaps the previously open
 * one back.
 */
package com.velvalia.voicenote.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class SlideRecyclerView extends RecyclerView{
    /**
     * X of the previous event, used to work out each step's horizontal delta in onTouchEvent.
     */
    public float lastX;
    /**
     * Obtained lazily on the first event and recycled at the end of each gesture, so it only holds
     * movements of the current gesture.
     */
    public VelocityTracker mVelocityTracker;
    public float downX;
    public float downY;
    public int mTouchSlop;
    /**
     * Width of the active row's second child, or -1 when the row does not have exactly two
     * children; -1 disables sliding for that gesture.
     */
    public int menuWidth;
    public Scroller scroller;
    /**
     * Adapter position under the finger at ACTION_DOWN, or NO_POSITION when the touch misses every
     * row; NO_POSITION makes onTouchEvent fall back to normal scrolling.
     */
    public int touchedPosition;
    public ViewGroup activeItemView;
    public boolean isSliding;
    /**
     * Reused by pointToPosition so hit testing does not allocate a Rect on every touch.
     */
    public Rect hitRect;

    public final void addVelocityMovement(MotionEvent event){
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    public final void recycleVelocityTracker(){
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll()
    {
        // computeScrollOffset stays true while the animation runs; invalidate schedules another
        // draw, which calls computeScroll again, so the row keeps moving until the Scroller
        // finishes.
        if (scroller.computeScrollOffset()) {
            activeItemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        addVelocityMovement(ev);
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Stops a running open or close animation so the new touch starts from the row's
                // current offset.
                if(!scroller.isFinished()){
                    scroller.abortAnimation();
                }
                this.downX = x;
                this.lastX = x;
                this.downY = y;
                touchedPosition = pointToPosition(x,y);
                if (touchedPosition != NO_POSITION) {
                    ViewGroup lastItem = this.activeItemView;
                    // getChildAt takes a child index, not an adapter position, so the first
                    // visible position is subtracted; for example, touched position 12 with first
                    // visible 10 gives child 2. The cast requires a LinearLayoutManager.
                    this.activeItemView = (ViewGroup) getChildAt(touchedPosition - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
                    // Only one row stays open: a previously opened row is snapped closed when a
                    // different row is touched.
                    if (lastItem != null && activeItemView != lastItem && lastItem.getScrollX() != 0) {
                        lastItem.scrollTo(0, 0);
                    }
                    if (activeItemView.getChildCount() == 2) {
                        this.menuWidth = activeItemView.getChildAt(1).getWidth();
                    } else {
                        this.menuWidth = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With 1000 as the unit, velocities are in pixels per second; the tracker is never
                // null here because addVelocityMovement ran above.
                mVelocityTracker.computeCurrentVelocity(1000);
                float xVelocity = mVelocityTracker.getXVelocity();
                float yVelocity = mVelocityTracker.getYVelocity();
                // A fling faster than 600 px/s that is more horizontal than vertical claims the
                // gesture even before the touch slop is crossed.
                if (Math.abs(xVelocity) > 600 && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    isSliding = true;
                    return true;
                }
                float moveLength = x - downX;
                // Otherwise the gesture is claimed once the finger has moved at least the touch
                // slop sideways and farther sideways than vertically.
                if (Math.abs(moveLength) >= mTouchSlop && Math.abs(moveLength) > Math.abs(y - downY)) {
                    this.isSliding = true;
                    return true;
                }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;

        }
        // Falling through to super keeps RecyclerView's own vertical scroll interception working.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Scans children from last to first so the topmost drawn child wins where rows overlap, and
     * returns first visible position plus the child index. Hit rects are in this view's
     * coordinates, the same as the event's.
     */
    public int pointToPosition(int x, int y) {
        int firstVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        Rect frame = hitRect;
        if (frame == null) {
            this.hitRect = new Rect();
            frame = hitRect;
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return firstVisiblePosition + i;
                }
            }
        }
        return NO_POSITION;
    }

    public void resetItemScroll(){
        if (activeItemView != null && activeItemView.getScrollX() != 0) {
            activeItemView.scrollTo(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // When no slide was claimed or no row was hit, any offset on the active row is cleared and
        // RecyclerView handles the event as usual.
        if (!isSliding || touchedPosition == NO_POSITION) {
            resetItemScroll();
            recycleVelocityTracker();
            return super.onTouchEvent(event);
        }
        float currentX = event.getX();
        addVelocityMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (menuWidth != -1) {
                    // moveX is positive when the finger moves left, which raises scrollX and
                    // reveals the menu on the right; for example, lastX 300 and currentX 280 give
                    // moveX 20.
                    float moveX = lastX - currentX;
                    // A step that would pass menuWidth or reach zero or below is dropped whole,
                    // not clamped; for example, scrollX 190, menuWidth 200 and moveX 20 give 210,
                    // so the row does not move.
                    if (activeItemView.getScrollX() + moveX <= this.menuWidth && activeItemView.getScrollX() + moveX > 0) {
                        activeItemView.scrollBy((int) moveX, 0);
                    }
                    // lastX advances even when the step was dropped, so the next delta is measured
                    // from this event.
                    lastX = currentX;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (menuWidth != -1) {
                    int scrollX = activeItemView.getScrollX();
                    mVelocityTracker.computeCurrentVelocity(1000);
                    // A leftward fling faster than 600 px/s opens the row fully; the duration in
                    // milliseconds equals the remaining distance in pixels.
                    if (mVelocityTracker.getXVelocity() < -600) {
                        scroller.startScroll(scrollX, 0, this.menuWidth - scrollX, 0, Math.abs(this.menuWidth - scrollX));
                    } else if (mVelocityTracker.getXVelocity() >= 600) {
                        this.scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    } else {
                        // On a slow release the row opens if it is at least half revealed; for
                        // example, menuWidth 200 and scrollX 120 (at least 100) start a scroll of
                        // 80 px over 80 ms.
                        if (scrollX >= menuWidth / 2) {
                            scroller.startScroll(scrollX, 0, this.menuWidth - scrollX, 0, Math.abs(this.menuWidth - scrollX));
                        } else {
                            scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                        }
                    }
                    // Triggers the draw that calls computeScroll and starts the animation.
                    invalidate();
                }

                // Clearing these means the next gesture has to be claimed again by
                // onInterceptTouchEvent.
                this.menuWidth = -1;
                this.isSliding = false;
                this.touchedPosition = NO_POSITION;
                recycleVelocityTracker();
                break;
        }
        // Every event of a claimed slide is consumed so RecyclerView does not also scroll.
        return true;
    }

    public SlideRecyclerView(Context context){
        this(context,null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs){
        this(context,attrs,0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Touch slop is scaled to the screen density, so the distance threshold matches the
        // platform's drag threshold.
        mTouchSlop = configuration.getScaledTouchSlop();
        scroller = new Scroller(context);
    }
}
