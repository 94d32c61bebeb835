/*
 * Lets the user choose a white or a black skin with two radio buttons and stores the choice as an
 * integer in the default shared preferences, where 0 is white and 1 is black. onResume loads the
 * stored id and highlights the matching option. Clicks only update the views and the in-memory
 * skinId, which onPause writes back. Back and the up arrow both go through handleBack, which
 * depends on whether the launch intent marks the screen as opened from the keyboard.
 */
package com.velvalia.hcicloudinput.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvalia.hcicloudinput.MyBaseActivity;
import com.velvalia.hcicloudinput.R;

import unnamed.ConfigHolder;

public class SkinSettingActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * 0 selects white and 1 selects black; it is kept in memory between clicks and persisted only
     * in onPause.
     */
    public int skinId;
    public String title;

    public RadioButton whiteRadio;
    public RadioButton blackRadio;

    public TextView whiteText;
    public TextView blackText;
    /**
     * Read once in onCreate from the launch intent; decides where back navigation goes.
     */
    public boolean fromKeyboard;

    public final void setListeners() {
        blackRadio.setOnClickListener(this);
        whiteRadio.setOnClickListener(this);
    }

    public final void bindViews() {
        whiteRadio = (RadioButton) findViewById(R.id.rb_skin_white);
        blackRadio = (RadioButton) findViewById(R.id.rb_skin_black);
        blackText = (TextView) findViewById(R.id.tv_skin_black);
        whiteText = (TextView) findViewById(R.id.tv_skin_white);
    }

    /**
     * Unchecks both options and restores the normal text colour, so each apply method then
     * highlights exactly one of them.
     */
    public final void resetSkinViews() {
        whiteRadio.setChecked(false);
        whiteText.setTextColor(getResources().getColor(R.color.key_text_color));
        blackRadio.setChecked(false);
        blackText.setTextColor(getResources().getColor(R.color.key_text_color));
    }

    public final void loadSkin() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to 0, so white is shown when no skin has been saved yet.
        skinId = sharedPreferences.getInt(getResources().getString(R.string.key_skin_id), 0);
        // Any value other than 0 or 1 matches no case and leaves the views unchanged.
        switch (skinId) {
            case 0:
                applyWhiteSkin();
                break;

            case 1:
                applyBlackSkin();
                break;

        }
    }

    public final void saveSkin() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(getResources().getString(R.string.key_skin_id), skinId);

        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // onPause does not wait on storage.
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        // Changes only the views and skinId; nothing is persisted until onPause.
        switch (v.getId()) {
            case R.id.rb_skin_black:
                applyBlackSkin();
                skinId = 1;
                break;

            case R.id.rb_skin_white:
                applyWhiteSkin();
                skinId = 0;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_setting);
        // Runs in onCreate, so fromKeyboard is set before any back press can reach handleBack.
        readIntentExtras();

        bindViews();
        setListeners();

        ActionBar actionBar = getSupportActionBar();
        title = getResources().getString(R.string.skin_setting);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            handleBack();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved before the listener is unregistered, so the ConfigHolder listener is still
        // attached when the skin id is written.
        saveSkin();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(ConfigHolder.getChangeListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the views match the stored id, including a value changed
        // elsewhere while the screen was paused.
        loadSkin();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.registerOnSharedPreferenceChangeListener(ConfigHolder.getChangeListener());
    }

    /* 应用黑色皮肤 */
    public final void applyBlackSkin() {
        resetSkinViews();
        blackRadio.setChecked(true);
        blackText.setTextColor(getResources().getColor(R.color.setting_skin_check_text_color));
    }

    /* 应用白色皮肤 */
    public final void applyWhiteSkin() {
        resetSkinViews();
        whiteRadio.setChecked(true);
        whiteText.setTextColor(getResources().getColor(R.color.setting_skin_check_text_color));
    }

    public final void handleBack() {
        if (fromKeyboard) {
            returnToKeyboard();
        } else {
            finish();
        }
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        fromKeyboard = intent.getBooleanExtra("key_from_keyboard", false);
    }
}
