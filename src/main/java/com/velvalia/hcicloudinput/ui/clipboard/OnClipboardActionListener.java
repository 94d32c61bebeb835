/*
 * Callbacks for clipboard events. The shown view calls onNewClipData and hands the listener to its
 * adapter.
 */
package com.velvalia.hcicloudinput.ui.clipboard;

import com.velvalia.hcicloudinput.ui.clipboard.db.ClipboardData;

public interface OnClipboardActionListener
{
	void showDeletePopup();

	void dismissPopup();

	void onClipboardItemClick(ClipboardData clipboardData);

	void onNewClipData(ClipboardData data);
}
