/*
 * Lets a drag change the bottom margin of the popup's content layout, clamped between 0 and anchor
 * Y plus adjust offset minus the layout height. Down records the start margin and Y and marks the
 * popup visible; move recomputes the margin from the drag distance; up clears the flag and reports
 * the final margin to the input method. Touches are ignored while the popup reports it is
 * adjusting.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ResizeTouchListener implements View.OnTouchListener {
  public final HeightAdjustPopup owner;
  public int downMargin;
  public int finalMargin;
  public float upRawY;
  public float downRawY;

  public ResizeTouchListener(HeightAdjustPopup popup) {
    this.owner = popup;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (HeightAdjustPopup.isAdjusting(owner)) {
      // Returning false leaves the event to other handlers.
      return false;
    } else {
      RelativeLayout.LayoutParams layoutParams =
          (RelativeLayout.LayoutParams) HeightAdjustPopup.getContentLayout(owner)
          .getLayoutParams();
      int action = event.getAction();
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          downMargin = layoutParams.bottomMargin;
          HeightAdjustPopup.setVisible(owner, true);
          downRawY = event.getRawY();
          break;
        case MotionEvent.ACTION_MOVE:
          if (!HeightAdjustPopup.isVisible(owner)) {
            return false;
          }
          float rawY = event.getRawY();
          // Screen Y grows downward, so dragging up gives a positive move and a larger margin;
          // down at 800, now 700 and margin 50 give 150.
          float move = downRawY - rawY;
          // The clamp keeps the margin non-negative and the top of the layout no higher than
          // anchor Y plus offset.
          if (downMargin + move < 0.0F) {
            layoutParams.bottomMargin = 0;
          } else if (downMargin + layoutParams.height + move
              > HeightAdjustPopup.getAnchorY(owner) + HeightAdjustPopup.getAdjustOffset(owner)) {
            layoutParams.bottomMargin =
                HeightAdjustPopup.getAnchorY(owner) + HeightAdjustPopup.getAdjustOffset(owner)
                    - layoutParams.height;
          } else {
            // The cast drops the fraction of the drag distance.
            layoutParams.bottomMargin = downMargin + (int) move;
          }
          // The changed params must be set again for the view to lay out with the new margin.
          HeightAdjustPopup.getContentLayout(owner).setLayoutParams(layoutParams);
          break;
        case MotionEvent.ACTION_UP:
          HeightAdjustPopup.setVisible(owner, false);
          upRawY = event.getRawY();
          finalMargin = layoutParams.bottomMargin;
          HeightAdjustPopup.getIme(owner).onBottomMarginChanged(finalMargin);
      }
      return true;
    }
  }
}
