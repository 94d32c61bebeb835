/*
 * Hosts the add/edit phrase fragment in a see-through activity: it passes the fragment the three
 * intent extras before attaching it, then asks it to bring up the keyboard.
 */
package com.velvalia.frequentlyphrase.addEditPhrase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvalia.hcicloudinput.MyBaseActivity;
import com.velvalia.hcicloudinput.R;

import unnamed.PhraseLayoutIds;

/**
 * A see-through screen that hosts the add/edit phrase dialog. Extras: "id" (the phrase to edit,
 * absent for a new one), "size" (the number of phrases, the order of a new one) and "Need_hide"
 * (whether the soft keyboard is hidden on exit, true unless said).
 */
public class PhraseTransparentActivity extends MyBaseActivity {

    public AddEditPhraseFragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PhraseLayoutIds.activity_transparent);

        Intent intent = getIntent();
        // The extra is read as a Serializable and cast to Long, so id is null when the extra is
        // absent; that is the new-phrase case.
        Long id = (Long) intent.getSerializableExtra("id");
        int size = intent.getIntExtra("size", 0);
        boolean needHide = intent.getBooleanExtra("Need_hide", true);

        fragment = new AddEditPhraseFragment();
        // The fragment reads these when it builds its view, so they are set before it is added.
        fragment.setPhraseId(id);
        fragment.setPosition(size);
        fragment.setHideKeyboardOnExit(needHide);
        // commitNow attaches the fragment synchronously, so its view exists when
        // showKeyboardDelayed runs on the next line; R.id.container must exist in the layout.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
        fragment.showKeyboardDelayed();
    }
}
