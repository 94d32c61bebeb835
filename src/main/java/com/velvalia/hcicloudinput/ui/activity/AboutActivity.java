/*
 * Shows an about screen with the installed version name and a tappable website link, and closes
 * when the action bar's up arrow is pressed.
 */
package com.velvalia.hcicloudinput.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;

import unnamed.AppVersionUtil;

public class AboutActivity extends AppCompatActivity {
    public TextView versionView;
    public String title = "关于";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }

        versionView = (TextView) findViewById(R.id.tv_version_name);
        String versionName = AppVersionUtil.getVersionName(this);
        // The resource string is a template in which "{C_V}" is replaced by the installed version
        // name, so with version 2.1 the text shows "2.1" where the placeholder stood.
        versionName = getResources().getString(R.string.about_version_name).replace("{C_V}", versionName);
        versionView.setText(versionName);

        TextView webView = (TextView) findViewById(R.id.tv_about_web);
        String hyperlinkHtml = "网址：<a href='http://www.vendor-site.example'>www.vendor-site.example</a>";
        webView.setText(Html.fromHtml(hyperlinkHtml));
        // Html.fromHtml turns the anchor into a URL span, and LinkMovementMethod is what makes
        // that span respond to taps; without it the link would show but do nothing.
        webView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

}
