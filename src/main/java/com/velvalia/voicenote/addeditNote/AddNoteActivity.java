/*
 * Drives the note screen, which either records a new voice note or edits an existing one, and
 * picks the mode from the "ID" intent extra. onCreate binds views, attaches listener objects that
 * each receive this activity, and then starts the presenter. The presenter fills the screen
 * through showTitle and showDescription and closes it through showNotesList. Leaving the screen
 * goes through saveAndExit, which compares the fields with the loaded values and then closes,
 * creates, updates or deletes the note through the presenter before finishAndReturn. The static
 * helpers at the end take an activity argument so that code outside the class can call its methods
 * or read and write its fields.
 */
package com.velvalia.voicenote.addeditNote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalia.hcicloudinput.MyBaseActivity;
import com.velvalia.voicenote.notes.NoteMainActivity;
import com.velvalia.voiceview.ASRRecorderView;

import java.util.Timer;

import unnamed.AddNoteBackListener;
import unnamed.AddNoteClickListener;
import unnamed.AddNotePresenter;
import unnamed.AudioRecorderListener;
import unnamed.AnimRes;
import unnamed.CancelDeleteListener;
import unnamed.ConfirmDeleteListener;
import unnamed.ColorRes;
import unnamed.CopyClickListener;
import unnamed.DeleteClickListener;
import unnamed.DependencyProvider;
import unnamed.EditClickListener;
import unnamed.EditorActionListener;
import unnamed.FocusTask;
import unnamed.ViewIds2;
import unnamed.InputMethodStatusUtil;
import unnamed.KeyboardHelper;
import unnamed.KeyboardListener;
import unnamed.NoteLayoutIds;
import unnamed.NoteFocusListener;
import unnamed.NoteInfo;
import unnamed.NoteInfoRunnable;
import unnamed.NoteTextWatcher;
import unnamed.NoteTouchListener;
import unnamed.NullChecks;
import unnamed.SaveClickListener;
import unnamed.ScrollTask;
import unnamed.TaskPresenter;
import unnamed.TitleUtil;
import unnamed.AddNoteView;

/**
 * description:写笔记界面
 */
public class AddNoteActivity extends MyBaseActivity implements AddNoteView {

    public static final String TAG = AddNoteActivity.class.getSimpleName();


    /**
     * Null or empty for a new note; isNewNote, saveAndExit and deleteNoteAndFinish read it to
     * choose between create, update and delete.
     */
    public String noteId; // 笔记ID
    public EditText titleEditText;   // 笔记标题
    public ScrollView containerScrollView; // 笔记内容的整体滚动视图
    public EditText descriptionEditText; // 笔记内容
    public String originalTitle; // 原笔记标题
    /**
     * Holds the text loaded by showDescription; code outside the class writes it through
     * setDescription and reads it through getDescription.
     */
    public String description = "";  // 笔记内容
    /**
     * Starts empty, so a new note whose body is still empty matches it; only showDescription
     * replaces it.
     */
    public String originalDescription = ""; // 原笔记内容

    /**
     * Written only through setKeyboardShowing and read only through isKeyboardShowing.
     */
    public boolean isKeyboardShowing = false;
    /**
     * Static, so the last generated default title is shared by every instance of this screen.
     */
    public static String defaultTitle = "";
    public TextView copyTextView;
    public ImageView editImageView;
    public LinearLayout controlLayout;
    public ImageButton saveButton;
    public ImageButton deleteButton;
    public ImageButton resumeButton;
    public ASRRecorderView voiceView;
    /**
     * True when the "key_from_keyboard" extra was set; finishAndReturn then reopens the note list
     * with the same flag before closing.
     */
    public boolean fromKeyboard;
    /**
     * Changed only through setTextUpdating and read through isTextUpdating.
     */
    public boolean textUpdating = false;

    /**
     * Built once in bindViews, and getTextColorSpan hands out this same span object to every
     * caller.
     */
    public ForegroundColorSpan textColorSpan;
    /**
     * Assigned through setPresenter rather than directly in onCreate, so it must be set before
     * presenter.start runs.
     */
    public AddNotePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because every findViewById there searches this
        // content view.
        setContentView(NoteLayoutIds.activity_add_note);

        bindViews();
        // setListeners dereferences the fields that bindViews fills, so this order is required;
        // swapping the two calls would throw NullPointerException.
        setListeners();

        // 初始化界面
        voiceView.initialize();

        Intent i = getIntent();

        // 从键盘进入，标志位置为true
        fromKeyboard  = i.getBooleanExtra("key_from_keyboard", false);

        noteId = i.getStringExtra("ID");

        // A missing or empty ID opens the recording flow, as isNewNote tells.
        if (TextUtils.isEmpty(noteId)) {   // 如果Id是空，则直接录音，新建笔记
            setDefaultTitle();
            // A new note gets a generated title and starts recording at once, while the edit
            // controls keep the visibility the layout gives them.
            voiceView.start();
        } else {    // 如果Id不为空，则直接编辑
            // An existing note opens in text mode: the control bar and copy action are shown and
            // the recorder is hidden.
            controlLayout.setVisibility(View.VISIBLE);
            copyTextView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
        }
        // presenter 由其构造函数通过 setPresenter 回传
        new TaskPresenter(noteId,
                DependencyProvider.provideComponent(getApplicationContext()), this);
        // The presenter field is non-null here only because of the setPresenter callback made
        // during construction above.
        presenter.start();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        voiceView.stopRecording();
        voiceView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recording stops whenever the screen leaves the foreground, and onResume does not restart
        // it.
        voiceView.stopRecording();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    public final void showVoiceInput() {
        // Makes the body unfocusable while the recorder is visible; showTextEditing undoes each of
        // these four changes.
        disableEditing(descriptionEditText);
        controlLayout.setVisibility(View.GONE);
        copyTextView.setVisibility(View.GONE);
        voiceView.setVisibility(View.VISIBLE);
    }

    public final void hideKeyboard() {
        InputMethodStatusUtil.hideSoftInput(this);
    }

    public final void setDefaultTitle() {
        // If TitleUtil.getName() returns a name N, the title becomes N followed by "的笔记", and the
        // same value is kept in the static defaultTitle.
        defaultTitle =  TitleUtil.getName() + "的笔记";
        titleEditText.setText(defaultTitle);
    }

    public final void setListeners() {
        this.findViewById(ViewIds2.iv_app_back).setOnClickListener(new AddNoteBackListener(this));
        voiceView.setListener(new AudioRecorderListener(this));
        titleEditText.setOnFocusChangeListener(new NoteFocusListener(this));
        titleEditText.setOnEditorActionListener(new EditorActionListener(this));
        editImageView.setOnClickListener(new EditClickListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        resumeButton.setOnClickListener(new AddNoteClickListener(this));
        copyTextView.setOnClickListener(new CopyClickListener(this));

        // Keyboard show and hide events go to a KeyboardListener bound to this activity.
        KeyboardHelper.addKeyboardListener(this, new KeyboardListener(this));
        descriptionEditText.setOnTouchListener(new NoteTouchListener(this));
        descriptionEditText.addTextChangedListener(new NoteTextWatcher(this));
    }


    /**
     * 绑定界面上的view
     */
    public final void bindViews() {
        textColorSpan = new ForegroundColorSpan(getResources().getColor(ColorRes.note_main_text_color));

        titleEditText = findViewById(ViewIds2.et_note_title);
        descriptionEditText = findViewById(ViewIds2.et_note_description);
        copyTextView = findViewById(ViewIds2.tv_note_copy);
        deleteButton = findViewById(ViewIds2.ib_voice_note_delete);
        resumeButton = findViewById(ViewIds2.ib_voice_note_resume);
        saveButton = findViewById(ViewIds2.ib_voice_note_save);
        voiceView = findViewById(ViewIds2.note_voice_view);
        controlLayout = findViewById(ViewIds2.note_control);
        editImageView = findViewById(ViewIds2.iv_note_edit);
        containerScrollView = findViewById(ViewIds2.sv_edit_container);

    }

    public final boolean isDescriptionEmpty() {
        // Whitespace counts as content, so a body of only spaces is not empty.
        return TextUtils.isEmpty(descriptionEditText.getText().toString());
    }

    /**
     * 判断是否为新建笔记，是则返回true，不是则返回false
     * @return
     */
    public final boolean isNewNote() {
        return  TextUtils.isEmpty(noteId);
    }


    public final void saveNote() {
        // An empty body is checked before the new-or-existing test, so clearing an existing note's
        // body deletes it instead of saving it blank. Example: an existing note with its body
        // cleared goes to deleteNoteAndFinish, which calls deleteTask(noteId) and then finish.
        if (isDescriptionEmpty()) {
            deleteNoteAndFinish();
        } else if (isNewNote()) {
            presenter.createTask(titleEditText.getText().toString(), descriptionEditText.getText().toString());
        } else {
            presenter.updateTask(titleEditText.getText().toString(), descriptionEditText.getText().toString());
        }
    }

    public final void scheduleScroll() {
        // Creates a new Timer on each call; ScrollTask runs about 500 ms later on that timer's own
        // thread, not on the UI thread.
        Timer scrollTimer = new Timer();
        scrollTimer.schedule(new ScrollTask(this), 500);
    }


    public final void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setCancelable(false) means the dialog closes only through one of its two buttons.
        builder.setMessage("是否删除记录?")
                .setCancelable(false)
                .setPositiveButton("确定", new ConfirmDeleteListener(this))
                .setNegativeButton("取消", new CancelDeleteListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveAndExit();
    }

    public final void finishAndReturn() {
        // From the keyboard flow, the note list is started again with the same flag and a slide
        // transition, so its own back press can go to returnToKeyboard.
        if (this.fromKeyboard) {
            Intent toMain = new Intent(this, NoteMainActivity.class);
            toMain.putExtra("key_from_keyboard", true);
            startActivity(toMain);
            overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
        }
        finish();
    }

    /**
     * Nothing is written when both fields still equal their loaded values. originalTitle stays
     * null until showTitle runs, so a new note never matches here. Example: for a new note with the
     * default title and an empty description, the check fails, isNewNote is true, nothing is
     * deleted, and the screen closes.
     */
    public final void saveAndExit() {
        if (titleEditText.getText().toString().equals(originalTitle) && descriptionEditText.getText().toString().equals(originalDescription)) {
            finishAndReturn();
            return;
        }
        // A non-empty body is saved, and the default title is filled in first when the title field
        // was left blank.
        if (!isDescriptionEmpty()) {
            if (TextUtils.isEmpty(titleEditText.getText().toString())) {
                setDefaultTitle();
            }
            saveNote();
        } else {
            // An empty body deletes an existing note; a new note with an empty body is dropped
            // without any presenter call.
            if (!isNewNote()) {
                presenter.deleteTask(noteId);
            }
        }

        finishAndReturn();
    }

    public final void deleteNoteAndFinish() {
        if (noteId != null) {
            presenter.deleteTask(noteId);
        }
        // Closes with finish alone, so the keyboard return in finishAndReturn is not used on this
        // path.
        this.finish();
    }

    public final void enableEditing(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is requested at once, and FocusTask follows about 100 ms later on a Timer thread
        // with the same EditText.
        editText.requestFocus();
        Timer focusTimer = new Timer();
        focusTimer.schedule(new FocusTask(this, editText), 100);
    }

    public final void disableEditing(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    public final void showTextEditing() {
        enableEditing(descriptionEditText);
        voiceView.setVisibility(View.GONE);
        controlLayout.setVisibility(View.VISIBLE);
        copyTextView.setVisibility(View.VISIBLE);
    }

    public final void showNoteInfo(final NoteInfo.Item item) {
        // NoteInfoRunnable runs on the UI thread, whichever thread calls this method.
        runOnUiThread(new NoteInfoRunnable(this, item));
    }


    @Override
    public void showTitle(String content) {
        titleEditText.setText(content);
        // Stored together with the displayed text so that saveAndExit can tell whether the title
        // is unchanged.
        originalTitle = content;
    }


    @Override
    public void setPresenter(AddNotePresenter presenter) {
        NullChecks.requireNonNull(presenter);
        this.presenter = presenter;
    }

    @Override
    public void showNotesList() {
        // Reports RESULT_OK to the starting activity before closing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showEmptyNoteError() {
        Toast.makeText(getApplicationContext(), "showEmptyTaskError", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDescription(String content) {
        originalDescription = content;
        description = content;
        descriptionEditText.setText(content);
        // Puts the cursor at the end; for content "abc" the selection index is 3.
        descriptionEditText.setSelection(content.length());
    }

    @Override
    public boolean isActive() {
        // Returns true whatever the lifecycle state.
        return true;
    }

    /**
     * Each static helper below takes the activity explicitly and either forwards to one of its
     * methods or reads or writes one field.
     */
    public static void invokeSaveAndExit(AddNoteActivity activity) {
        activity.saveAndExit();
    }

    public static void invokeScheduleScroll(AddNoteActivity activity) {
        activity.scheduleScroll();
    }

    public static ImageView getEditImageView(AddNoteActivity activity) {
        return activity.editImageView;
    }

    public static EditText getTitleEditText(AddNoteActivity activity) {
        return activity.titleEditText;
    }

    public static void invokeSaveNote(AddNoteActivity activity) {
        activity.saveNote();
    }

    public static void invokeShowDeleteDialog(AddNoteActivity activity) {
        activity.showDeleteDialog();
    }

    public static LinearLayout getControlLayout(AddNoteActivity activity) {
        return activity.controlLayout;
    }

    public static boolean isTextUpdating(AddNoteActivity activity) {
        return activity.textUpdating;
    }

    public static String getDescription(AddNoteActivity activity) {
        return activity.description;
    }

    public static ForegroundColorSpan getTextColorSpan(AddNoteActivity activity) {
        return activity.textColorSpan;
    }

    public static boolean isKeyboardShowing(AddNoteActivity activity) {
        return activity.isKeyboardShowing;
    }

    public static ScrollView getContainerScrollView(AddNoteActivity activity) {
        return activity.containerScrollView;
    }

    public static void invokeDeleteNoteAndFinish(AddNoteActivity activity) {
        activity.deleteNoteAndFinish();
    }

    public static EditText getDescriptionEditText(AddNoteActivity activity) {
        return activity.descriptionEditText;
    }

    public static void invokeShowVoiceInput(AddNoteActivity activity) {
        activity.showVoiceInput();
    }

    public static void invokeHideKeyboard(AddNoteActivity activity) {
        activity.hideKeyboard();
    }

    public static void invokeShowTextEditing(AddNoteActivity activity) {
        activity.showTextEditing();
    }

    public static void invokeFinishAndReturn(AddNoteActivity activity) {
        activity.finishAndReturn();
    }

    public static ASRRecorderView getVoiceView(AddNoteActivity activity) {
        return activity.voiceView;
    }

    public static void invokeShowNoteInfo(AddNoteActivity activity, NoteInfo.Item item) {
        activity.showNoteInfo(item);
    }

    /**
     * The setters return the value just stored, so a caller can assign it and use it in one
     * expression.
     */
    public static boolean setKeyboardShowing(AddNoteActivity activity, boolean showing) {
        activity.isKeyboardShowing = showing;
        return showing;
    }

    public static void invokeDisableEditing(AddNoteActivity activity, EditText editText) {
        activity.disableEditing(editText);
    }

    public static void invokeEnableEditing(AddNoteActivity activity, EditText editText) {
        activity.enableEditing(editText);
    }

    public static boolean setTextUpdating(AddNoteActivity activity, boolean updating) {
        activity.textUpdating = updating;
        return updating;
    }

    public static String setDescription(AddNoteActivity activity, String description) {
        activity.description = description;
        return description;
    }
}
