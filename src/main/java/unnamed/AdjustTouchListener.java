package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Drag handler that resizes the content layout by changing its height, then reports the new
 * keyboard height (content minus candidate bar and offset) on release.
 */
public class AdjustTouchListener implements View.OnTouchListener {
    public final HeightAdjustPopup owner;
    public int downHeight;
    public float downRawY;
    public int minHeight;

    public AdjustTouchListener(HeightAdjustPopup popup) {
        this.owner = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // While a move drag is running, touches are not consumed.
        if (HeightAdjustPopup.isVisible(owner)) {
            return false;
        }
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) HeightAdjustPopup.getContentLayout(owner).getLayoutParams();
        int fixedPart = owner.candidateView.getHeight() + HeightAdjustPopup.getAdjustOffset(owner);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                HeightAdjustPopup.setAdjusting(owner, true);
                downHeight = layoutParams.height;
                downRawY = event.getRawY();
                // The keyboard keeps at least half of the height it had when the drag began.
                minHeight = fixedPart + Math.max(0, downHeight - fixedPart) / 2;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!HeightAdjustPopup.isAdjusting(owner)) {
                    return false;
                }
                // Dragging up grows the content; its top may not pass the top of the popup.
                int height = downHeight + (int) (downRawY - event.getRawY());
                int maxHeight = owner.popupHeight - layoutParams.bottomMargin;
                if (maxHeight > 0 && height > maxHeight) {
                    height = maxHeight;
                }
                if (height < minHeight) {
                    height = minHeight;
                }
                layoutParams.height = height;
                HeightAdjustPopup.getContentLayout(owner).setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                HeightAdjustPopup.setAdjusting(owner, false);
                HeightAdjustPopup.getIme(owner).setKeyboardHeight(layoutParams.height - fixedPart);
                break;
            default:
                break;
        }
        return true;
    }
}
