/*
 * Settings screen listing fuzzy pinyin pairs with check marks. onCreate reads the saved key set
 * and builds one FuzzySettingItem per entry of fuzzy_keys, taking the title at the same index. It
 * hands the items, the preferences and the key to a FuzzySettingAdapter. The activity itself
 * writes nothing and only handles the up button.
 */
package com.velvalia.hcicloudinput.ui.fuzzysetting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.velvalia.hcicloudinput.MyBaseActivity;
import com.velvalia.hcicloudinput.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.FuzzySettingItem;

/**
 * Fuzzy pinyin choice, opened from the basic settings (key_fuzzy). The checked pairs are stored
 * under key_fuzzy_set.
 */
public class FuzzySelectActivity extends MyBaseActivity {

    public RecyclerView recyclerView;
    public FuzzySettingAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuzzy_select);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.fuzzy_setting);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String prefKey = getString(R.string.key_fuzzy_set);
        // The default empty set means nothing is checked on first use. The returned set is only
        // read here.
        Set<String> chosen = preferences.getStringSet(prefKey, new HashSet<String>());
        String[] keys = getResources().getStringArray(R.array.fuzzy_keys);
        String[] titles = getResources().getStringArray(R.array.fuzzy_titles);
        List<FuzzySettingItem> items = new ArrayList<>();
        // fuzzy_titles must have at least as many entries as fuzzy_keys, since titles[i] is read
        // for every key. Row order follows the arrays, so the first key becomes the adapter's row
        // 0.
        for (int i = 0; i < keys.length; i++) {
            items.add(new FuzzySettingItem(keys[i], titles[i], chosen.contains(keys[i])));
        }

        recyclerView = findViewById(R.id.rv_fuzzy_setting);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FuzzySettingAdapter(items, preferences, prefKey);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow just closes the screen; no state is written here.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
