/*
 * Home screen offering five features plus a settings entry. ButterKnife binds the feature views in
 * onCreate, and HomeActivity_ViewBinding routes their clicks to onViewClicked, which dispatches by
 * view id. Business-card and text recognition go through an ImeLauncher built on the context from
 * AppContextHolder. Translation, the cross-screen guide and speech notes open activities, and
 * speech notes first require a permission check. The settings gear comes from getRightView.
 */
package com.velvalia.hcicloudinput.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.velvalia.hcicloudinput.R;
import com.velvalia.multscreeninput.activity.MultiInputGuideActivity;
import com.velvalia.translate.view.activity.BaseActivity;
import com.velvalia.translate.view.activity.TranslateHomeActivity;
import com.velvalia.voicenote.notes.NoteMainActivity;

import unnamed.AppContextHolder;
import unnamed.HomeCallback;
import unnamed.ImeLauncher;
import unnamed.PermissionHelper;

public class HomeActivity extends BaseActivity {

    public ImeLauncher menuHelper;
    public View titleBackTip;
    public View titleBackIcon;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must follow setContentView, since the binding looks up the feature views in the inflated
        // layout and fails if any of them is missing.
        ButterKnife.bind(this);
        menuHelper = new ImeLauncher(AppContextHolder.getInstance().getContext());
        hideTitleBarBack();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_home_bzcard_recog:
                recognizeBizCard();
                break;
            case R.id.tv_home_text_recog:
                recognizeText();
                break;
            case R.id.tv_home_convenient_translate:
                openTranslate();
                break;
            case R.id.tv_home_cross_screen_input:
                openCrossScreenGuide();
                break;
            case R.id.tv_home_speech_note:
                openSpeechNote();
                break;
        }
    }

    @Override
    public View getRightView() {
        // Inflated with no parent, so its root layout params take effect only once the caller adds
        // it to a container.
        View settings = LayoutInflater.from(this).inflate(R.layout.setting_layout, null);
        settings.setOnClickListener(view -> openSettings());
        return settings;
    }

    public final void openSettings() {
        startActivity(new Intent(this, HciSettingActivity.class));
    }

    @Override
    public boolean shouldSkipFinish() {
        return true;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.app_name);
    }

    public final void openCrossScreenGuide() {
        openActivity(MultiInputGuideActivity.class);
    }

    public final void openSpeechNote() {
        if (PermissionHelper.hasPermission(getApplicationContext())) {
            openActivity(NoteMainActivity.class);
        } else {
            // Without the permission, the request goes to PermissionHelper with a HomeCallback
            // holding this activity, and the notes screen is not opened on this call.
            PermissionHelper.requestPermission(getApplicationContext(), new HomeCallback(this));
        }
    }

    public final void recognizeBizCard() {
        menuHelper.launchBizCardRecog(AppContextHolder.getInstance().getContext());
    }

    public final void recognizeText() {
        menuHelper.launchTextRecog(AppContextHolder.getInstance().getContext());
    }

    public final void openTranslate() {
        startActivity(new Intent(this, TranslateHomeActivity.class));
    }

    public final void hideTitleBarBack() {
        View titleBar = this.findViewById(R.id.titlebar);
        titleBackTip = titleBar.findViewById(R.id.tv_titlebar_back_tip);
        titleBackIcon = titleBar.findViewById(R.id.iv_titlebar_back);
        // GONE rather than INVISIBLE, so the hidden back text and icon take no space in the title
        // bar.
        titleBackTip.setVisibility(View.GONE);
        titleBackIcon.setVisibility(View.GONE);
    }
}
