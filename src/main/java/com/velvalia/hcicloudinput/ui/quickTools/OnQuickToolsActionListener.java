/*
 * Callback for quick tool icon clicks and a granted contact permission.
 */
package com.velvalia.hcicloudinput.ui.quickTools;

import unnamed.QuickToolType;

public interface OnQuickToolsActionListener {
    void onQuickIconClick(QuickToolType type);
    void onRequestContactPermissionSuccess();
}
