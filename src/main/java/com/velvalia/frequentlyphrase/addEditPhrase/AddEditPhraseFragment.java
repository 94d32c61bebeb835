/*
 * Presents a form for adding a new phrase or editing an existing one, acting as the view for a
 * presenter. onCreateView inflates the layout and calls initPresenter, which builds the presenter
 * from a repository, this fragment and phraseId, binds the widgets and then starts the presenter.
 * Title, hint and initial save-button state depend on whether phraseId is null. A save click
 * either updates the phrase last passed to showPhrase or adds the typed text at position. Both a
 * successful save and cancel end in exit, which finishes the host activity.
 */
package com.velvalia.frequentlyphrase.addEditPhrase;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalia.hcicloudinput.common.tools.ToastUtils;

import java.util.Timer;

import unnamed.Injector;
import unnamed.PhraseLayoutIds;
import unnamed.Phrase;
import unnamed.PhrasePresenter;
import unnamed.PhraseTextWatcher;
import unnamed.PhraseView2;
import unnamed.NullChecks;
import unnamed.SaveTimerTask;
import unnamed.StringIds3;
import unnamed.AddEditPhrasePresenter;
import unnamed.ViewIds2;

public class AddEditPhraseFragment extends Fragment implements PhraseView2 {

    /**
     * Null means add mode; read by initPresenter and initViews, so setPhraseId must run before
     * onCreateView.
     */
    public Long phraseId;
    public int maxLength = 200;
    /**
     * Assigned only by showPhrase; when non-null, a save click updates this object instead of
     * adding a new phrase.
     */
    public Phrase phrase;
    public View rootView;
    public EditText phraseInput;
    public TextView titleView;
    public Button cancelButton;
    public Button saveButton;
    public boolean hideKeyboardOnExit = true;
    public PhrasePresenter presenter;
    /**
     * Index handed to addPhrase on save; stays 0 unless setPosition is called before the click.
     */
    public int position;

    // Static accessors used by the text watcher and timer task
    public static EditText getPhraseInput(AddEditPhraseFragment fragment) {
        return fragment.phraseInput;
    }

    public static int getMaxLength(AddEditPhraseFragment fragment) {
        return fragment.maxLength;
    }

    public static Button getSaveButton(AddEditPhraseFragment fragment) {
        return fragment.saveButton;
    }

    /**
     * The keyboard is hidden before finishing so it is dismissed while the input's window token is
     * still valid.
     */
    public void exit() {
        if (hideKeyboardOnExit)
            hideKeyboard(phraseInput);
        getActivity().finish();
    }

    public final void hideKeyboard(final EditText et) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setPresenter(PhrasePresenter presenter) {
        NullChecks.requireNonNull(presenter);
        this.presenter = presenter;
    }

    @Override
    public void showPhrase(Phrase phrase) {
        this.phrase = phrase;
        String phraseContent = phrase.getContent();
        phraseInput.setText(phraseContent);
        // Puts the caret after the last character, e.g. content "hello" gives selection 5.
        phraseInput.setSelection(phraseContent.length());
    }

    @Override
    public void showEmptyError() {
        Toast.makeText(getActivity(), "showEmptyTaskError", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveSuccess() {
        Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
        exit();
    }

    public void initPresenter() {
        // The new presenter is not stored here; presenter.start() below works only because the
        // field is assigned through setPresenter.
        new AddEditPhrasePresenter(Injector.provideRepository(), this, phraseId);
        // Views are bound before start because showPhrase and the save button use phraseInput.
        initViews();
        presenter.start();
    }

    public void showKeyboardDelayed() {
        Timer timer = new Timer();
        // The task runs once after 150 ms on the Timer's own background thread, not the UI thread.
        timer.schedule(new SaveTimerTask(this), 150);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the XML root element are not
        // applied.
        rootView = inflater.inflate(PhraseLayoutIds.dialog_add_edit_phrase, null);
        initPresenter();
        return rootView;
    }

    public final void initViews() {
        titleView = (TextView) rootView.findViewById(ViewIds2.tv_add_edit_title);
        phraseInput = (EditText) rootView.findViewById(ViewIds2.et_add_edit_phrase);
        cancelButton = (Button) rootView.findViewById(ViewIds2.btn_cancel);
        saveButton = (Button) rootView.findViewById(ViewIds2.btn_save);
        // A new phrase starts with empty text, so there is nothing to save yet.
        if (phraseId == null) {
            titleView.setText(getContext().getResources().getText(StringIds3.add_phrase));
            phraseInput.setHint(StringIds3.edit_phrase_hint);
            //禁用保存按钮
            saveButton.setEnabled(false);
        } else {
            titleView.setText(getContext().getResources().getText(StringIds3.edit_phrase));
            saveButton.setEnabled(true);
        }

        phraseInput.addTextChangedListener(new PhraseTextWatcher(this));
        cancelButton.setOnClickListener(v -> {
            exit();
        });
        saveButton.setOnClickListener(v -> {
            String phraseInputText = phraseInput.getText().toString();
            // Empty input only shows a toast; neither presenter method is called.
            if (TextUtils.isEmpty(phraseInputText)) {
                ToastUtils.show("不能为空！");
            } else {
                // The branch depends on phrase, not phraseId, so with an id set but no phrase
                // shown yet the text is added as new.
                if (phrase != null) {
                    phrase.setContent(phraseInputText);
                    presenter.updatePhrase(phrase);
                } else {
                    presenter.addPhrase(position, phraseInputText);
                }
            }
        });
    }

    public void setPhraseId(Long phraseId) {
        this.phraseId = phraseId;
    }

    public void setHideKeyboardOnExit(boolean hideKeyboardOnExit) {
        this.hideKeyboardOnExit = hideKeyboardOnExit;
    }

}
