/*
 * Switches handwriting between two surfaces: a stroke board inside the input view, and a separate
 * stroke view shown in a popup for full-screen writing. showStroke picks the surface by mode,
 * hides or dismisses the other one, and configures the chosen one from shared settings. Popup size
 * comes from the width field and from the visible display frame that showPopup captures in
 * defaultRect. PopupShowTask and PopupHideTask are posted to the anchor view and read this state
 * through the static accessors.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.service.HciCloudIME;
import com.velvalia.hcicloudinput.ui.CandidateView.CandidateView;
import com.velvalia.hcicloudinput.ui.UITheme;
import com.velvalia.hcicloudinput.ui.keyboard.KeyboardView;
import com.velvalia.hcicloudinput.ui.stroke.StrokeView;

/**
 * Controls the stroke board inside the input view and the fullscreen
 * handwriting popup.
 */
public class StrokeViewController {
	public static final String TAG;

	public final StrokeView	strokeBoard;
	public final LinearLayout	strokeContainer;
	public final KeyboardView	keyboardView;
	public final CandidateView	candidateView;
	/**
	 * Created lazily by initStrokeView on the first full-screen request and reused after that.
	 */
	public StrokeView popupStrokeView;
	public PopupWindow popupWindow;
	/**
	 * True after updatePopupRect places the popup over the input view, false after restorePopup.
	 */
	public boolean		floating;
	/**
	 * Popup width in pixels; starts at 0, and within this class only setWidth changes it.
	 */
	public int			width;
	public boolean		hidden		= false;
	public boolean		enabled		= true;
	/**
	 * 0 for the popup surface, 1 for any other mode passed to showStroke.
	 */
	public int			inputMode;

	public HciCloudIME ime;

	public View		anchorView;

	public View		inputArea;
	public View		decorView;
	public Rect		defaultRect;

	static {
		TAG = "zk";
	}

	// Accessors PopupShowTask reads the controller through.
	public static String getTag() { return TAG; }
	public static PopupWindow getPopupWindow(StrokeViewController c) { return c.popupWindow; }
	public static View getDecorView(StrokeViewController c) { return c.decorView; }
	public static Rect getDefaultRect(StrokeViewController c) { return c.defaultRect; }
	public static StrokeView getPopupStrokeView(StrokeViewController c) { return c.popupStrokeView; }
	public static HciCloudIME getIme(StrokeViewController c) { return c.ime; }
	public static void setWidth(StrokeViewController c, int width) { c.width = width; }
	public static int getWidth(StrokeViewController c) { return c.width; }
	public static View getAnchorView(StrokeViewController c) { return c.anchorView; }

	public StrokeViewController(View container, HciCloudIME ime) {
		strokeContainer = container.findViewById(R.id.stroke_container);
		strokeBoard = container.findViewById(R.id.stroke_board);
		keyboardView = container.findViewById(R.id.input_keyboard);
		candidateView = container.findViewById(R.id.candidate);
		anchorView = container;
		inputArea = container.findViewById(R.id.input_area);
		// Must be set before the next two steps, which read the IME's window and use the IME as
		// the popup's context.
		this.ime = ime;

		decorView = this.ime.getWindow().getWindow().getDecorView();

		defaultRect = new Rect();
		ensurePopup();
	}

	public void release() {
		if (strokeBoard != null) {
			strokeBoard.release();
		}
		// Runs before popupWindow is cleared so the popup can still be dismissed; afterwards only
		// restorePopup and PopupHideTask check for a null popup.
		hideStroke();
		if (ime != null) {
			ime = null;
		}
		if (popupWindow != null) {
			popupWindow = null;
		}
	}

	public void refreshLayout() {
		strokeBoard.requestLayout();
		strokeBoard.invalidate();
	}

	/**
	 * Shrinks the popup window to zero size and lets outside touches through.
	 */
	public void collapsePopup() {
		popupWindow.setOutsideTouchable(true);
		popupWindow.update(0, 0, 0, 0);
		hidden = true;
	}

	/**
	 * Restores the popup below the candidate view, sized to the visible
	 * display frame minus the input view.
	 */
	public void restorePopup() {
		if (popupWindow == null) {
			return;
		}
		Log.d(TAG, "mDefaultRect:" + defaultRect);
		floating = false;
		popupWindow.setOutsideTouchable(false);
		// anchorView must sit in a FrameLayout or this cast fails. Example: visible frame height
		// 1800, anchor height 600 and bottom margin 20 give a popup 1180 high, dropped below the
		// candidate view.
		int bottomMargin = ((FrameLayout.LayoutParams) anchorView.getLayoutParams()).bottomMargin;
		popupWindow.update(candidateView, 0, 0, width, defaultRect.height() - anchorView.getHeight() - bottomMargin);
	}

	/**
	 * Shows the popup below the input view, or restores it when it is
	 * already showing.
	 */
	public void showPopup() {
		// Within this class this is the only place defaultRect is filled, so restorePopup and
		// updatePopupRect use the frame captured here.
		decorView.getWindowVisibleDisplayFrame(defaultRect);

		if (popupWindow.isShowing()) {
			restorePopup();
		} else {
			popupWindow.setWidth(width);
			// Unlike restorePopup, no margin is subtracted: a 1800 frame with a 600 anchor gives a
			// first showing 1200 high.
			popupWindow.setHeight(defaultRect.height() - anchorView.getHeight());
			popupWindow.showAsDropDown(anchorView, 0, 0);
		}
	}

	/**
	 * Posting runs the hide later on the anchor view's UI thread queue, after the current event
	 * has finished.
	 */
	public void scheduleHide() {
		anchorView.post(new PopupHideTask(this));
	}

	public final void scheduleRectUpdate() {
		anchorView.post(new PopupShowTask(this));
	}

	public final void updatePopupRect() {
		floating = true;
		popupWindow.setClippingEnabled(false);
		// Floating popup displays on top of input view with the same dimensions
		int bottomMargin = ((FrameLayout.LayoutParams) anchorView.getLayoutParams()).bottomMargin;
		// A negative y offset lifts the popup above its anchor. With anchor height 600 and bottom
		// margin 20 it moves up 620 pixels and takes the full visible frame height; with clipping
		// off it may extend past the screen edges.
		popupWindow.update(anchorView, 0, -anchorView.getHeight()-bottomMargin, width, defaultRect.height());
	}

	public void showStroke(int inputMode) {
		// Mode 0 writes in the popup stroke view, other modes on the board in the input view
		if (inputMode == 0) {
			this.inputMode = 0;
			// Coming from the half-screen board: it would cover the full-screen keyboard.
			strokeContainer.setVisibility(View.GONE);
			strokeBoard.reset();
			initStrokeView(inputMode);
			scheduleRectUpdate();
		} else {
			// Any nonzero mode is recorded as 1, but the board's setup still receives the original
			// value.
			this.inputMode = 1;
			// Coming from full-screen writing: its popup would stay over the app.
			if (popupStrokeView != null) {
				popupStrokeView.reset();
				popupWindow.dismiss();
			}
			strokeContainer.setVisibility(View.VISIBLE);

			strokeBoard.setup(inputMode, inputArea);
			// Settings are read again from ConfigHolder on every switch, so changes apply the next
			// time the board is shown.
			strokeBoard.setListener(ime);
			strokeBoard.setStrokeBrushMode(ConfigHolder.getInstance().getSettings().getStrokeBrushMode());
			strokeBoard.setStrokeColor(ConfigHolder.getInstance().getSettings().getStrokeColor());
			strokeBoard.setScriptWidth(ConfigHolder.getInstance().getSettings().getScriptWidth());
			strokeBoard.setTouchTime(ConfigHolder.getInstance().getSettings().getTouchTime());
		}
	}

	public void clearStrokes() {
		strokeBoard.clearStrokes();
	}


	public void hideStroke() {
		// Each surface is hidden and reset only when both of its views are non-null.
		if (strokeContainer != null) {
			if (strokeBoard != null) {
				strokeContainer.setVisibility(View.GONE);
				strokeBoard.reset();
			}
		}
		// 全屏手写模式
		if (popupWindow != null) {
			if (popupStrokeView != null) {
				popupStrokeView.reset();
				popupWindow.dismiss();
			}
		}
	}


	/**
	 * Builds the popup stroke view once, themed from the IME and linked back to this controller;
	 * every call then reapplies mode, input area, listener and settings.
	 */
	public final void initStrokeView(int inputMode) {
		if (popupStrokeView == null) {
			popupStrokeView = new StrokeView(ime);
			popupStrokeView.applyTheme(new UITheme(ime));
			popupStrokeView.setContainer(this);
			popupStrokeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		popupStrokeView.setup(inputMode, inputArea);
		popupStrokeView.setListener(ime);
		popupStrokeView.setStrokeColor(ConfigHolder.getInstance().getSettings().getStrokeColor());
		popupStrokeView.setScriptWidth(ConfigHolder.getInstance().getSettings().getScriptWidth());
		popupStrokeView.setStrokeBrushMode(ConfigHolder.getInstance().getSettings().getStrokeBrushMode());
		popupStrokeView.setStrokeColor(ConfigHolder.getInstance().getSettings().getStrokeColor());
		popupStrokeView.setScriptWidth(ConfigHolder.getInstance().getSettings().getScriptWidth());
		popupStrokeView.setTouchTime(ConfigHolder.getInstance().getSettings().getTouchTime());
	}

	/**
	 * Creates the popup only when none exists: not focusable, with no animation and with clipping
	 * off.
	 */
	public final void ensurePopup() {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(ime);
			popupWindow.setClippingEnabled(false);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x58000000));// 背景颜色
			popupWindow.setAnimationStyle(0);
		}

	}

	public void setStrokeVisible(boolean visible) {
		strokeBoard.setStrokeVisible(visible);
	}

	/**
	 * Only the embedded board gets the new theme; the popup view keeps the theme it was built
	 * with.
	 */
	public void applyTheme(UITheme currentTheme) {
		strokeBoard.applyTheme(currentTheme);
	}

}
