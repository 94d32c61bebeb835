/*
 * A facade over the keyboard engine: init and release report success as booleans, while query and
 * getMore return a ResultBundle.
 */
package com.velvalia.hcicloudinput.engine.keyboard;

import unnamed.ResultBundle;

/**
 * 键盘识别引擎的封装
 */
public interface InputSDKWrapper {
    boolean init();

    void setFuzzyOn(boolean on);

    void submitUDB(String word);

    boolean release();

    ResultBundle query(String input);

    ResultBundle getMore();
}
