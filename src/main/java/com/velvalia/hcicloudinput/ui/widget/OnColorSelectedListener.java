/*
 * Callback that receives an int color code when a color is picked.
 */
package com.velvalia.hcicloudinput.ui.widget;

public interface OnColorSelectedListener {

	void onColorSelected(int colorCode);
}
