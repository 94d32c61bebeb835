/*
 * Implements InsetsUpdater with a setInsets that leaves the insets it is given unchanged.
 */
package unnamed;

import android.inputmethodservice.InputMethodService;

import com.velvalia.hcicloudinput.utils.ViewOutlineProviderCompatUtils;

/**
 * Before API 21 there is no outline to update.
 */
public class PreLollipopInsetsUpdater implements ViewOutlineProviderCompatUtils.InsetsUpdater {
    @Override
    public void setInsets(InputMethodService.Insets insets) {
    }
}
