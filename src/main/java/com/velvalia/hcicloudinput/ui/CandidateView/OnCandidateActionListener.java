/*
 * Declares the callbacks a candidate area raises: icon taps for keyboard, voice, logo, emoji,
 * camera, cursor, more, close, clear and back, cursor moves left and right, a cursor long press,
 * and the index of a selected candidate.
 */
package com.velvalia.hcicloudinput.ui.CandidateView;

/**
 * 候选区操作回调接口
 */

public interface OnCandidateActionListener {

    void onKBIconClick(boolean isClicked);

    void onBackIconClick();

    void onAsrIconClick(boolean isClicked);

    void onLogoIconClick(boolean isClicked);

    void onEmojiIconClick(boolean isChecked);

    // Cursor - Left
    void onCursorMovingLeft();

    // Cursor - Right
    void onCursorMovingRight();

    // Cursor - Icon Click
    void onCursorIconClick(boolean isClicked);

    // Cursor - Icon LongPress
    void onCursorIconLongPress();

    // Candidate - Item Selected
    void onCandidateSelected(int index);

    void onCameraIconClick(boolean isClicked);

    void onCloseIconClick();

    void onClearIconClick();

    void onBack();

    void onMoreIconClick();

    void getMoreList();
}
