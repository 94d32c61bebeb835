/*
 * A callback with a single outcome carrying an untyped result.
 */
package com.velvalia.hcicloudinput.common;

/**
 * 只有一个结果的回调
 */
public interface SimpleCommonCallBack {

    void onResult(Object result);
}
