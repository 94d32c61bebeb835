/*
 * Float helpers for rectangle aspect ratio and for shifting positions by a scale factor; all use
 * plain float division, so a zero divisor gives infinity or NaN instead of throwing.
 */
package unnamed;

import android.graphics.RectF;
import android.support.annotation.NonNull;

public class MathUtils {

  public static float getAspectRatio(@NonNull RectF rectF) {
    // A 200 by 100 rectangle gives 2.0.
    return rectF.width() / rectF.height();
  }

  public static float divide(float a, float b) {
    return a / b;
  }

  public static float slope(float x1, float y1, float x2, float y2) {
    return (x2 - x1) / (y2 - y1);
  }

  public static float multiply(float a, float b) {
    return a * b;
  }

  public static float offsetScale(float start, float afterStart, float beforEnd, float scale) {
    // Start 10, afterStart 5, beforEnd 30 and scale 2 give 5 + (30 - 10) / 2 = 15.
    return afterStart + (beforEnd - start) / scale;
  }

  public static float subtractScaled(float end, float moved, float base, float scale) {
    return moved - scale * (base - end);
  }

  public static float addScaled(float begin, float moved, float base, float scale) {
    return begin + scale * (base - moved);
  }

  public static float solveEnd(float start, float afterStart, float beforEnd, float scale) {
    // Start 10, afterStart 5, beforEnd 30 and scale 2 give 30 - (5 - 10) / 2 = 32.5.
    return beforEnd - (afterStart - start) / scale;
  }
}
