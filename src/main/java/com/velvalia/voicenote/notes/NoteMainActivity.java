/*
 * Shows the saved notes as a list, with an empty-state screen and an edit mode for selecting and
 * deleting several notes. onCreate reads the keyboard flag, binds views, wires listeners and
 * builds the adapter, then creates the presenter, which answers through showNotes or
 * showEmptyState. onResume calls presenter.start each time the screen comes back. Tapping a note
 * or the add button opens AddNoteActivity, with or without the "ID" extra that marks an existing
 * note. Selection state is kept in selectedIds and isEditMode; the static helpers expose it to
 * code outside the activity, and updateEditButtons turns it into button state.
 */
package com.velvalia.voicenote.notes;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalia.hcicloudinput.MyBaseActivity;
import com.velvalia.hcicloudinput.common.adapter.OneAdapter;
import com.velvalia.voicenote.addeditNote.AddNoteActivity;
import com.velvalia.voicenote.ui.SlideRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.AddNoteFabListener;
import unnamed.CancelDeleteNotesListener;
import unnamed.ConfirmDeleteNotesListener;
import unnamed.DeleteSelectedListener;
import unnamed.DependencyProvider;
import unnamed.EditToggleListener;
import unnamed.ViewIds2;
import unnamed.ItemListener;
import unnamed.NoteLayoutIds;
import unnamed.NoteMainBackListener;
import unnamed.NoteMainPresenter;
import unnamed.NoteMainPresenterImpl;
import unnamed.NoteMainView;
import unnamed.NoteTimeComparator;
import unnamed.NullChecks;
import unnamed.SelectAllListener;
import unnamed.Task;

/**
 * description:语音笔记主界面
 */
public class NoteMainActivity extends MyBaseActivity implements NoteMainView {

    public FloatingActionButton addButton; // 新建笔记按钮
    public SlideRecyclerView noteList; // 笔记列表

    /**
     * Backing list for the adapter; showNotes replaces its contents in place, so the same list
     * object stays bound to the adapter.
     */
    public List<Task> tasks = new ArrayList<>();
    /**
     * The pattern gives a four-digit year, then a two-digit month and day, separated by dots.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);

    public LinearLayout editToolsLayout;// 编辑菜单
    public TextView editToolsView; // 编辑按钮
    public Button selectAllButton; // 全选按钮
    public Button deleteButton;    // 删除按钮

    public RelativeLayout emptyView;   // 无笔记提示界面

    /**
     * A set, so selecting the same note twice counts once; updateEditButtons compares its size
     * with tasks.size().
     */
    public Set<String> selectedIds = new HashSet<String>(); // 选中的笔记的ID
    public boolean isEditMode = false; // 是否在编辑模式下

    /**
     * Labels that are swapped onto the edit toggle and the select-all button.
     */
    public final String editLabel = "编辑";
    public final String cancelLabel = "取消";
    public final String selectAllLabel = "全选";
    public final String cancelSelectAllLabel = "取消全选";

    public OneAdapter adapter;
    public  boolean fromKeyboard;

    /**
     * Assigned in onCreate; setPresenter can also replace it.
     */
    public NoteMainPresenter presenter;

    @Override
    public void setPresenter(NoteMainPresenter presenter) {
        NullChecks.requireNonNull(presenter);
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void onNotesUpdated() {

    }

    @Override
    public void showNotes(List<Task> notes) {
        // Clears and then copies, so the caller's list object is not kept; the copy is sorted with
        // NoteTimeComparator before the adapter gets it.
        tasks.clear();
        tasks.addAll(notes);
        // Shows the list and the edit toggle; the edit tools bar keeps whatever visibility it
        // already had.
        emptyView.setVisibility(View.GONE);
        noteList.setVisibility(View.VISIBLE);
        editToolsView.setVisibility(View.VISIBLE);
        Collections.sort(tasks, new NoteTimeComparator(this));
        adapter.setData(tasks);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openNewNote() {
        // No "ID" extra is sent, so AddNoteActivity treats this as a new note and starts
        // recording.
        this.startActivity(new Intent(getApplication(), AddNoteActivity.class));
    }

    @Override
    public void openNote(String noteId) {
        Intent intent = new Intent(getApplication(), AddNoteActivity.class);
        // The key must match the "ID" extra that AddNoteActivity reads; a non-empty value opens
        // the note in edit mode.
        intent.putExtra("ID", noteId);
        this.startActivity(intent);
    }

    @Override
    public void showEmptyState() {
        noteList.setVisibility(View.GONE);
        editToolsLayout.setVisibility(View.GONE);
        // Leaves edit mode, resets the toggle label to editLabel and hides the edit tools bar,
        // since no notes remain to select.
        editToolsView.setText(editLabel);
        isEditMode = false; // 设置为非编辑模式
        editToolsView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddSuccess() {
        Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
    }

    // 处理从AddnoteActivity返回的数据，根据从AddnoteActivity返回的不同结果，调用相应的方法处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards only the request and result codes; the returned Intent data is not used.
        presenter.handleResult(requestCode, resultCode);
    }

    @Override
    public boolean isActive() {
        return true;
    }


    @Override
    public void onBackPressed() {
        // From the keyboard flow, returnToKeyboard runs first; in every case the activity then
        // finishes, without calling super.onBackPressed.
        if (this.fromKeyboard) {
            returnToKeyboard();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(NoteMainActivity.class.getSimpleName(), "NoteMainActivity onCreate------------");
        setContentView(NoteLayoutIds.activity_note_main);

        // Order matters: the listeners and the adapter need the bound views, and the presenter
        // comes last so any showNotes callback finds the adapter already set.
        readIntent();
        bindViews();
        setListeners();
        setupAdapter();
        presenter = new NoteMainPresenterImpl(DependencyProvider.provideComponent(getApplicationContext()), this);
        presenter.loadNotes(false);
    }

    public final void readIntent() {
        fromKeyboard = getIntent().getBooleanExtra("key_from_keyboard", false);
    }

    public final void setupAdapter() {
        // Item events go to an ItemListener bound to this activity.
        adapter = new OneAdapter(new ItemListener(this));
        noteList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        noteList.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(NoteMainActivity.class.getSimpleName(), "NoteMainActivity onResume------------");
        // Runs on the first show and again each time AddNoteActivity closes; the presenter already
        // exists because onCreate builds it.
        presenter.start();
    }

    /**
     * 绑定界面上的view
     */
    public final void bindViews() {
        editToolsView = findViewById(ViewIds2.tv_edit_tools);

        emptyView = findViewById(ViewIds2.rl_empty_note);
        noteList = findViewById(ViewIds2.recycler_note_list);
        editToolsLayout = findViewById(ViewIds2.ll_note_main_edit_tools);
        deleteButton = findViewById(ViewIds2.btn_delete);

        selectAllButton = findViewById(ViewIds2.btn_select_all);

        this.addButton = this.findViewById(ViewIds2.fab);
        // The add button's listener is set here in bindViews, unlike the other listeners, which
        // are set in setListeners.
        addButton.setOnClickListener(new AddNoteFabListener(this));

    }

    public final void setListeners() {
        this.findViewById(ViewIds2.iv_app_back).setOnClickListener(new NoteMainBackListener(this));
        editToolsView.setOnClickListener(new EditToggleListener(this));
        deleteButton.setOnClickListener(new DeleteSelectedListener(this));
        selectAllButton.setOnClickListener(new SelectAllListener(this));
    }


    public final void updateEditButtons() {
        // Delete is enabled only while at least one note is selected.
        if (selectedIds.size() == 0) {
            deleteButton.setEnabled(false);
        } else {
            deleteButton.setEnabled(true);
        }

        // Example: with 3 tasks and 3 selected the label becomes cancelSelectAllLabel, and with 2
        // selected it becomes selectAllLabel. With 0 tasks and 0 selected the sizes match, so the
        // cancel label shows.
        if (selectedIds.size() != tasks.size()) {
            selectAllButton.setText(selectAllLabel);
        } else {
            selectAllButton.setText(cancelSelectAllLabel);
        }
    }

    public final void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so only the two buttons close the dialog.
        builder.setMessage("是否删除记录?")
                .setCancelable(false)
                .setPositiveButton("确定", new ConfirmDeleteNotesListener(this))
                .setNegativeButton("取消", new CancelDeleteNotesListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static boolean isFromKeyboard(NoteMainActivity activity) {
        return activity.fromKeyboard;
    }

    public static void invokeBackToKeyboard(NoteMainActivity activity) {
        activity.returnToKeyboard();
    }

    public static void invokeShowDeleteDialog(NoteMainActivity activity) {
        activity.showDeleteDialog();
    }

    public static Button getSelectAllButton(NoteMainActivity activity) {
        return activity.selectAllButton;
    }

    public static NoteMainPresenter getPresenter(NoteMainActivity activity) {
        return activity.presenter;
    }

    public static SimpleDateFormat getDateFormat(NoteMainActivity activity) {
        return activity.dateFormat;
    }

    public static SlideRecyclerView getNoteList(NoteMainActivity activity) {
        return activity.noteList;
    }

    public static boolean isEditMode(NoteMainActivity activity) {
        return activity.isEditMode;
    }

    public static Set<String> getSelectedIds(NoteMainActivity activity) {
        return activity.selectedIds;
    }

    public static TextView getEditToolsView(NoteMainActivity activity) {
        return activity.editToolsView;
    }

    public static LinearLayout getEditToolsLayout(NoteMainActivity activity) {
        return activity.editToolsLayout;
    }

    public static FloatingActionButton getAddButton(NoteMainActivity activity) {
        return activity.addButton;
    }

    public static OneAdapter getAdapter(NoteMainActivity activity) {
        return activity.adapter;
    }

    public static void invokeUpdateEditButtons(NoteMainActivity activity) {
        activity.updateEditButtons();
    }

    public static List<Task> getTasks(NoteMainActivity activity) {
        return activity.tasks;
    }

    /**
     * Returns the value just stored, so a caller can set it and test it in one expression.
     */
    public static boolean setEditMode(NoteMainActivity activity, boolean editMode) {
        activity.isEditMode = editMode;
        return editMode;
    }

}
