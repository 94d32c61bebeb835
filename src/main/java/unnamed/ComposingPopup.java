/*
 * Shows the input method's composing text in one of two places. In floating mode it is an inline
 * ComposingView inside the root view's floating area. Otherwise it is a PopupWindow holding a
 * separately inflated composing layout. setFloating picks the mode. The two text setters route
 * text to the current mode's view and call show, or call hideAll when the text is empty. The
 * window is built lazily in show and displayed by a ShowPopupTask posted to the root view.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.UITheme;
import com.velvalia.hcicloudinput.ui.composing.ComposingView;

public class ComposingPopup {
    public static final String TAG = "Gj";
    public View rootView;
    public final View candidateView;   // 候选词显示区域
    public final View floatingArea;    // 浮动区域
    public ComposingView composingView; // 浮动区域输入状态
    public PopupWindow popupWindow;    // 浮动窗口
    public LinearLayout popupContent;  // 浮动窗口视图
    public ComposingView popupComposingView;   // 浮动窗口视图输入状态
    /**
     * Starts false, so the popup window is used until setFloating(true) is called.
     */
    public boolean floating = false;   // 浮动标识

    public ComposingPopup(View view) {
        rootView = view;
        LayoutInflater layoutInflater = (LayoutInflater) rootView.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; this layout becomes the window's content the first time show
        // builds the window.
        popupContent = (LinearLayout) layoutInflater.inflate(R.layout.composing_view, null);
        candidateView = rootView.findViewById(R.id.candidate);
        floatingArea = rootView.findViewById(R.id.floating_area);
        composingView = (ComposingView) rootView.findViewById(R.id.float_composing);
        // Uses the same id as composingView, but looks it up in the inflated popup layout rather
        // than in the root view.
        popupComposingView = (ComposingView) popupContent.findViewById(R.id.float_composing);
    }

    public static ComposingView getPopupComposingView(ComposingPopup popup) {
        return popup.popupComposingView;
    }

    public static View getRootView(ComposingPopup popup) {
        return popup.rootView;
    }

    public static View getCandidateView(ComposingPopup popup) {
        return popup.candidateView;
    }

    public static PopupWindow getPopupWindow(ComposingPopup popup) {
        return popup.popupWindow;
    }

    public static String getTag() {
        return TAG;
    }

    public void hideAll() {

        // Both views are cleared whatever the mode; only the current mode's container is then
        // hidden.
        if (composingView != null)
            composingView.reset();
        if (popupComposingView != null)
            popupComposingView.reset();

        // In floating mode only the composing view is hidden and floatingArea stays visible. In
        // popup mode the window is dismissed but kept for reuse.
        if (floating) {
            composingView.setVisibility(View.GONE);
        } else {
            if (popupWindow != null)
                popupWindow.dismiss();
        }
    }

    public void dismissAll() {
        if (composingView != null)
            composingView.reset();
        hideAll();
        // The window is dismissed in either mode; dropping the reference makes the next
        // non-floating show build a fresh window.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void show() {
        if (floating) {
            floatingArea.setVisibility(View.VISIBLE);
            composingView.setVisibility(View.VISIBLE);
        } else {
            floatingArea.setVisibility(View.GONE);
            composingView.setVisibility(View.GONE);
            // The window is created once and reused. It has a transparent background, no animation
            // and no clipping, and it does not take touches.
            if (popupWindow == null) {
                popupWindow = new PopupWindow(candidateView.getContext());
                popupWindow.setContentView(popupContent);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setOutsideTouchable(false);
                popupWindow.setTouchable(false);
                popupWindow.setAnimationStyle(0);
                popupWindow.setClippingEnabled(false);
            }
            // Showing the window is deferred to a task on the root view's message queue instead of
            // being done inline.
            rootView.post(new ShowPopupTask(this));
        }
    }

    public void applyTheme(UITheme theme) {
        // Both views are themed so the theme holds whichever mode is active later.
        composingView.setTheme(theme);
        popupComposingView.setTheme(theme);
    }

    public void setComposingText(String text) {
        // text must be non-null; empty text hides the composing display instead of showing an
        // empty view.
        if (text.isEmpty()) {
            hideAll();
        } else {
            if (floating) {
                composingView.setComposingInfo(text);
            } else {
                popupComposingView.setComposingInfo(text);
            }
            show();
        }
    }

    public void setComposingTextWithCursor(String leftInfo, String rightInfo) {
        // Only leftInfo decides visibility; an empty leftInfo hides everything even when rightInfo
        // has text.
        if (leftInfo.isEmpty()) {
            hideAll();
        } else {
            if (floating) {
                composingView.setSplitComposingInfo(leftInfo, rightInfo);
            } else {
                popupComposingView.setSplitComposingInfo(leftInfo, rightInfo);
            }
            show();
        }
    }

    /**
     * Only the floating flag and floatingArea change here. Text already set stays in the previous
     * mode's view, and an open window stays open until the next show or hide call.
     */
    public void setFloating(boolean useFloating) {
        this.floating = useFloating;
        if (useFloating) {
            floatingArea.setVisibility(View.VISIBLE);
        } else {
            floatingArea.setVisibility(View.GONE);
        }
    }
}
