/*
 * Lets a view's outline follow the visible top inset of an input method window. An outline
 * provider installed on the view makes the outline start at that inset. The caller feeds inset
 * changes through the returned InsetsUpdater. Requires Lollipop, where view outlines exist.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.velvalia.hcicloudinput.utils.ViewOutlineProviderCompatUtils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class InsetsCompat {
    /*
     * Outline provider whose outline rect starts at the visible top inset
     * and is refreshed whenever that inset changes.
     */
    private static class InsetsOutlineProvider extends ViewOutlineProvider implements ViewOutlineProviderCompatUtils.InsetsUpdater {
        /**
         * -1 means no insets have arrived yet, and getOutline then falls back to the background
         * outline.
         */
        public int visibleTopInset = -1;
        public final View view;

        public InsetsOutlineProvider(View view) {
            this.view = view;
            view.setOutlineProvider(this);
        }

        @Override public void getOutline(View view, Outline outline) {
            // Without a known visible inset, match the background outline.
            if (visibleTopInset == -1) {
                ViewOutlineProvider.BACKGROUND.getOutline(view, outline);
            } else {
                outline.setRect(view.getLeft(), visibleTopInset, view.getRight(), view.getBottom());
            }
        }

        @Override
        public void setInsets(InputMethodService.Insets insets) {
            int newVisibleTopInset = insets.visibleTopInsets;
            // Invalidating only on a change avoids recomputing the outline when the same inset
            // arrives again.
            if (visibleTopInset != newVisibleTopInset) {
                visibleTopInset = newVisibleTopInset;
                view.invalidateOutline();
            }
        }
    }

    public static ViewOutlineProviderCompatUtils.InsetsUpdater attachInsetsUpdater(View decorView) {
        final InsetsOutlineProvider insetsObserver = new InsetsOutlineProvider(decorView);
        decorView.setOutlineProvider(insetsObserver);
        return insetsObserver;
    }
}
