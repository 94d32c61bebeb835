/*
 * Stand-in for the AndPermission library (com.yanzhenjie.permission), which no registry serves:
 * only the members this app calls. The callback that a permission request answers.
 */
package com.yanzhenjie.permission;

public interface Action<T> {

    void onAction(T data);
}
