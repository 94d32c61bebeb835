/*
 * Finds the five home feature views, stores them, and gives each a click listener that holds both
 * this binding and the activity. Four views use HomeActivityClickListener, and the cross-screen
 * row uses HomeClickListener. unbind reverses all of this so the views stop referencing the
 * activity.
 */
package com.velvalia.hcicloudinput.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvalia.hcicloudinput.R;

import unnamed.HomeActivityClickListener;
import unnamed.HomeClickListener;

public class HomeActivity_ViewBinding implements Unbinder {

    public HomeActivity target;
    public View bzcardRecogView;
    public View textRecogView;
    public View convenientTranslateView;
    public View crossScreenInputView;
    public View speechNoteView;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;
        // findRequiredView throws if the id is absent from the layout; the description string
        // names the bound method in that error message.
        bzcardRecogView = Utils.findRequiredView(source, R.id.tv_home_bzcard_recog, "method 'onViewClicked'");
        bzcardRecogView.setOnClickListener(new HomeActivityClickListener(this, target));
        textRecogView = Utils.findRequiredView(source, R.id.tv_home_text_recog, "method 'onViewClicked'");
        textRecogView.setOnClickListener(new HomeActivityClickListener(this, target));
        convenientTranslateView = Utils.findRequiredView(source, R.id.tv_home_convenient_translate, "method 'onViewClicked'");
        convenientTranslateView.setOnClickListener(new HomeActivityClickListener(this, target));
        crossScreenInputView = Utils.findRequiredView(source, R.id.tv_home_cross_screen_input, "method 'onViewClicked'");
        crossScreenInputView.setOnClickListener(new HomeClickListener(this, target));
        speechNoteView = Utils.findRequiredView(source, R.id.tv_home_speech_note, "method 'onViewClicked'");
        speechNoteView.setOnClickListener(new HomeActivityClickListener(this, target));
    }

    // 清除点击监听和视图引用
    @Override
    public void unbind() {
        // A second unbind returns here, so it never calls setOnClickListener on views that were
        // already nulled.
        if (target == null) {
            return;
        }
        target = null;
        bzcardRecogView.setOnClickListener(null);
        bzcardRecogView = null;
        textRecogView.setOnClickListener(null);
        textRecogView = null;
        convenientTranslateView.setOnClickListener(null);
        convenientTranslateView = null;
        crossScreenInputView.setOnClickListener(null);
        crossScreenInputView = null;
        speechNoteView.setOnClickListener(null);
        speechNoteView = null;
    }
}
