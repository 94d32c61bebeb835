package com.velvalia.hcicloudinput.ui.stroke;

/**
 * Callbacks from handwriting input: finger down, stroke finished with its raw points, and
 * committing the composing text.
 */
public interface OnStrokeActionListener {

	/**
	 * 完成一个笔迹
	 */
	void finishComposingText();

	/**
	 * 笔迹输入结束，原始点信息已得到
	 * 
	 * @param points
	 */
	void onWriteEnd(short[] points);

	/**
	 * 手指按下
	 */
	void onPointTouch();
}
