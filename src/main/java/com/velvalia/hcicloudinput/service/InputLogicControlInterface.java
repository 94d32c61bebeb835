/*
 * Everything the service needs from the input logic: lifecycle calls, one handler per key or
 * candidate action, clipboard mode flags, and the current controller and input mode.
 */
package com.velvalia.hcicloudinput.service;

import com.velvalia.hcicloudinput.ui.clipboard.db.ClipboardData;

import unnamed.BaseInputController;

/**
 * 输入逻辑控制接口：服务把按键、候选选择等事件交给它
 */
public interface InputLogicControlInterface {
    void checkInitStatus();
    void clear();
    void finishInput();
    BaseInputController getCurrentInput();
    int getCurrentInputMode();
    void handleCandChoosed(int listIndex);
    void handleClipboardData(ClipboardData data);
    void handleDelete();
    void handleEnter();
    void handleNextPage();
    void handleShift(boolean changeToUpperCase);
    void handleSpace();
    /**
     * handleSymbol comes in two forms: an int item here and a literal String below.
     */
    void handleSymbol(int item);
    void init();
    boolean isClipdataFromBG();
    boolean isClipmode();
    void onInputModeChange(int inputMode);
    /**
     * This query takes typed characters; the other overload takes a short[] of points.
     */
    void query(CharSequence cs);
    void release();
    void resetClipModes(boolean b);
    void setIsShowingLatestClipData(boolean b);
    void startInput();
    void stopInput();
    void handleSymbol(String text);
    void query(short[] points);
    void handleSyllableChosen(int listIndex);
}
