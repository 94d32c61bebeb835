/*
 * A callback with two outcomes, success and failure, each carrying an untyped result.
 */
package com.velvalia.hcicloudinput.common;

/**
 * 通用回调：成功或失败，各带一个结果对象
 */
public interface CommonCallBack {

    void onSuccess(Object result);

    void onFailure(Object result);
}
