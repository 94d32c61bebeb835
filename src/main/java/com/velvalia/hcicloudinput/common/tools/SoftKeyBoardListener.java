/*
 * Registers a KeyboardLayoutListener on the decor view's tree observer, and exposes the root view
 * and the callback to it through public fields and static getters.
 */
package com.velvalia.hcicloudinput.common.tools;

import android.app.Activity;
import android.view.View;

import unnamed.KeyboardLayoutListener;

/**
 * Tells when the soft keyboard shows or hides, from the height change of the window's visible
 * frame (more than 200 px counts as the keyboard).
 */
public class SoftKeyBoardListener {
    public final View rootView;
    /** The visible frame height last seen; 0 until the first layout. */
    public int lastHeight;
    public OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        // Nothing here removes this layout listener, so every constructed instance keeps receiving
        // layout passes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
    }

    public static View getRootView(SoftKeyBoardListener owner) {
        return owner.rootView;
    }

    public static OnSoftKeyBoardChangeListener getListener(SoftKeyBoardListener owner) {
        return owner.listener;
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The listener is assigned after the constructor has registered the instance; each call
        // builds and registers a new instance, so two calls for one activity give two reporters.
        new SoftKeyBoardListener(activity).listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
