/*
 * Shows a transparent, non-focusable popup over the IME's input area for resizing the keyboard.
 * Construction inflates the adjust layout, attaches the two drag handles to touch listeners and
 * the reset and complete buttons to this class's onClick, then builds the PopupWindow. showAt
 * sizes and places the popup, then sizes the inner content to the candidate bar plus keyboard plus
 * half a handle. Reset and complete both end in completeAdjust, which dismisses the popup and asks
 * the IME to save the height. Static accessors read or write this popup's fields for other
 * classes.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.service.HciCloudIME;

public class HeightAdjustPopup implements View.OnClickListener {

    public final View anchorView;
    public final HciCloudIME ime;
    public View contentView;
    public View adjustBackground;
    public ImageView btnAddHeight;
    public ImageView btnAdjustHeight;
    public Button btnResetHeight;
    public Button btnCompleteHeight;
    public RelativeLayout contentLayout;
    public View inputArea;
    public View inputKeyboard;
    public View candidateView;
    public PopupWindow popupWindow;
    /**
     * Candidate bar height plus keyboard height plus adjustOffset, recomputed from the live views
     * in showAt and resetHeight.
     */
    public int contentHeight;
    /**
     * Half the adjust handle's dimension; it is both the adjustBackground top margin and the extra
     * height added to contentHeight.
     */
    public int adjustOffset;
    public boolean adjusting;
    public boolean visible;
    /**
     * Recorded by showAt and exposed only through the static getters.
     */
    public int anchorX;
    public int anchorY;
    /**
     * Landscape takes ScreenUtils.getLandscapeHeight; portrait takes 1.5 times the IME input area
     * height.
     */
    public int popupHeight;

    /**
     * Field initializers run before the constructor body, so both listeners exist when initViews
     * attaches them.
     */
    public View.OnTouchListener addTouchListener = new ResizeTouchListener(this);
    public View.OnTouchListener adjustTouchListener = new AdjustTouchListener(this);

    public HeightAdjustPopup(View anchor, HciCloudIME ime) {
        this.anchorView = anchor;
        this.ime = ime;
        // initViews must come first: it sets contentView, which createPopup hands to the
        // PopupWindow.
        initViews();
        createPopup();
    }

    public static RelativeLayout getContentLayout(HeightAdjustPopup popup) {
        return popup.contentLayout;
    }

    public static HciCloudIME getIme(HeightAdjustPopup popup) {
        return popup.ime;
    }

    public static int getAnchorX(HeightAdjustPopup popup) {
        return popup.anchorX;
    }

    public static int getAnchorY(HeightAdjustPopup popup) {
        return popup.anchorY;
    }

    public static int getAdjustOffset(HeightAdjustPopup popup) {
        return popup.adjustOffset;
    }

    public static boolean isAdjusting(HeightAdjustPopup popup) {
        return popup.adjusting;
    }

    public static boolean isVisible(HeightAdjustPopup popup) {
        return popup.visible;
    }

    /**
     * Each setter returns the value just assigned, so the call can be used as an expression.
     */
    public static boolean setAdjusting(HeightAdjustPopup popup, boolean flag) {
        return popup.adjusting = flag;
    }

    public static boolean setVisible(HeightAdjustPopup popup, boolean flag) {
        return popup.visible = flag;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored.
        if (view.getId() == R.id.btn_complete_height) {
            completeAdjust();
        } else if (view.getId() == R.id.btn_reset_default_height) {
            resetHeight();
        }
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }

    public final void createPopup() {
        // The null check makes repeat calls no-ops. Disabled clipping lets the popup extend past
        // the screen bounds, non-focusable keeps focus off the popup, and animation style 0 gives
        // no show or hide animation.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ime);
            popupWindow.setClippingEnabled(false);
            popupWindow.setContentView(contentView);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setAnimationStyle(0);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public final void initViews() {
        LayoutInflater inflater = (LayoutInflater) anchorView.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater it returns before any view lookup, leaving every view field null.
        if (inflater == null) {
            return;
        }
        contentView = inflater.inflate(R.layout.height_adapter_layout, null);
        // The keyboard and candidate views are looked up inside the input area, which is itself
        // looked up in the anchor view.
        inputArea = anchorView.findViewById(R.id.input_area);
        inputKeyboard = inputArea.findViewById(R.id.input_keyboard);
        candidateView = inputArea.findViewById(R.id.candidate);
        contentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_adjust_content);
        btnAddHeight = (ImageView) contentView.findViewById(R.id.btn_add_height);
        btnAdjustHeight = (ImageView) contentView.findViewById(R.id.btn_adjust_height);
        btnResetHeight = (Button) contentView.findViewById(R.id.btn_reset_default_height);
        btnCompleteHeight = (Button) contentView.findViewById(R.id.btn_complete_height);
        adjustBackground = contentView.findViewById(R.id.adjust_background);
        btnAddHeight.setOnTouchListener(addTouchListener);
        btnAdjustHeight.setOnTouchListener(adjustTouchListener);
        btnResetHeight.setOnClickListener(this);
        btnCompleteHeight.setOnClickListener(this);
        float sizeValue = anchorView.getContext().getResources().getDimension(R.dimen.btn_adjust_height);
        // Example: a 48.6px dimension gives 24.3, truncated to 24.
        adjustOffset = (int) (sizeValue / 2.0F);
        updateAdjustBackground();
    }

    public void resetHeight() {
        ime.resetKeyboardHeight();
        // Clears the bottom margin that showAt may have set; completeAdjust then dismisses the
        // popup and triggers the IME save.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentHeight = candidateView.getHeight() + inputKeyboard.getHeight() + adjustOffset;
        params.bottomMargin = 0;
        contentLayout.setLayoutParams(params);
        completeAdjust();
    }

    /**
     * Landscape height comes from ScreenUtils. Portrait uses 1.5 × getInputAreaHeight().
     */
    public void showAt(int x, int y, int bottomMargin) {
        // With no popup the sizing and show steps are skipped, but anchor coordinates and content
        // layout params are still updated.
        if (popupWindow != null) {
            boolean isLandscape = anchorView.getContext().getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscape) {
                popupHeight = ScreenUtils.getLandscapeHeight(anchorView.getContext());
            } else {
                // Example: an input area 300px high gives a 450px popup.
                popupHeight = (int) (ime.getInputAreaHeight() * 1.5F);
            }
            popupWindow.setHeight(popupHeight);
            popupWindow.setWidth(inputArea.getWidth());
            // Shifting up by the popup's own height brings its bottom edge to the anchor's bottom
            // edge instead of hanging below it.
            popupWindow.showAsDropDown(anchorView, 0, -popupHeight);
        }
        anchorX = x;
        anchorY = y;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // Example: a 40px candidate bar, a 200px keyboard and a 24px offset give 264.
        contentHeight = candidateView.getHeight() + inputKeyboard.getHeight() + adjustOffset;
        params.height = contentHeight;
        params.bottomMargin = bottomMargin;
        contentLayout.setLayoutParams(params);
    }

    public final void completeAdjust() {
        // saveKeyboardHeight runs only when a popup was created.
        if (popupWindow != null) {
            popupWindow.dismiss();
            ime.saveKeyboardHeight();
        }
    }

    public final void updateAdjustBackground() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adjustBackground.getLayoutParams();
        params.topMargin = adjustOffset;
        adjustBackground.setLayoutParams(params);
    }
}
