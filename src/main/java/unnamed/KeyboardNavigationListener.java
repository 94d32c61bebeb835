/*
 * Listens for navigation bar changes on behalf of the keyboard switcher. A hide event is only
 * logged. A show event also refreshes the handwriting view's layout when the current keyboard's
 * layout mode is 2.
 */
package unnamed;

import android.util.Log;

import com.velvalia.hcicloudinput.common.tools.ScreenUtil;
import com.velvalia.hcicloudinput.service.KeyboardSwitcher;

public class KeyboardNavigationListener implements ScreenUtil.NavigationListener {

    public final KeyboardSwitcher switcher;

    public KeyboardNavigationListener(KeyboardSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void hide() {
        Log.d(KeyboardSwitcher.getTag(), "hide: setNavigationListener");
    }

    @Override
    public void show() {
        Log.d(KeyboardSwitcher.getTag(), "show: setNavigationListener");
        // Requires the switcher to have a current keyboard; a null one would throw here.
        int currentKeyboardType = KeyboardSwitcher.getCurrentKeyboard(switcher).getLayoutMode();
        // Layout mode 2 is laid out again when the navigation bar appears
        if (currentKeyboardType == 2) {
            KeyboardSwitcher.getHandwriteView(switcher).refreshLayout();
        }
    }
}
