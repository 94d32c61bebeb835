/*
 * Runs once per process, before any activity or service, and sets up the shared context holder,
 * the phrase store and the clipboard database.
 */
package com.velvalia.hcicloudinput;

import android.app.Application;

import unnamed.AppContextHolder;

/**
 * 应用入口：初始化全局的Context和数据库
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.getInstance().init(this);
        unnamed.PhraseManager.getInstance().init(this);
        unnamed.ClipboardDbManager.getInstance().init();
    }
}
