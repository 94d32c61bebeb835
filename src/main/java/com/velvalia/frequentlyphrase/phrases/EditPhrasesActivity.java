package com.velvalia.frequentlyphrase.phrases;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvalia.frequentlyphrase.addEditPhrase.PhraseTransparentActivity;
import com.velvalia.hcicloudinput.MyBaseActivity;
import com.velvalia.hcicloudinput.common.adapter.OneAdapter;
import com.velvalia.hcicloudinput.common.adapter.OneViewHolder;
import com.velvalia.hcicloudinput.common.tools.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.NullChecks;
import unnamed.PhraseHolderCreator;
import unnamed.PhraseTouchCallback;
import unnamed.DragTouchListener;
import unnamed.PhrasesPresenter;
import unnamed.SelectionCallback;
import unnamed.PhrasesView;
import unnamed.Injector;
import unnamed.Phrase;
import unnamed.ViewIds2;
import unnamed.LayoutIds3;
import unnamed.ThemeHelper;

/**
 * 常用短语管理 UI
 */
public class EditPhrasesActivity extends MyBaseActivity implements PhrasesView {
    public static final String TAG = "EditPhrasesActivity";
    public TextView editToggleView;
    public final String editLabel = "编辑";
    public final String doneLabel = "完成";
    public boolean editMode = false;
    public Button addButton;
    public List<Phrase> phrases = new ArrayList<>();
    public OneAdapter adapter;
    public SelectionCallback presenter;
    public RecyclerView recyclerView;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Positions moved by drag since the last save. It is a set, so a row swapped several times is
     * saved only once.
     */
    public Set<Integer> changedPositions = new HashSet<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds3.activity_edit_pharase);
        bindViews();
        bindListeners();
        initRecycler();

        ThemeHelper.applyTheme(this);
        presenter = new PhrasesPresenter(Injector.provideRepository(), this);
        presenter.loadPhrases(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 页面重新展示时刷新常用短语列表
        presenter.loadPhrases(true);
    }

    public final void closeScreen() {
        finish();
    }

    public final void initRecycler() {
        adapter = new OneAdapter(new PhraseHolderCreator(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);

        itemTouchHelper = new ItemTouchHelper(new PhraseTouchCallback(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public final void bindListeners() {
        findViewById(ViewIds2.iv_app_back).setOnClickListener(view -> closeScreen());

        // 添加常用短语
        addButton.setOnClickListener(view -> {
            presenter.addNewPhrase();
        });
        editToggleView.setOnClickListener(view -> {
            // Entering edit mode only redraws the rows. Leaving it asks the presenter again
            // instead of redrawing directly.
            editMode = !editMode;
            if (editMode) {
                // 变成了编辑模式
                editToggleView.setText(doneLabel);
                addButton.setVisibility(View.GONE);
                // bindData reads isEditMode() at bind time, so every row must rebind to show or
                // hide its edit controls.
                adapter.notifyDataSetChanged();
            } else {
                // 从编辑模式变成非编辑模式
                editToggleView.setText(editLabel);
                addButton.setVisibility(View.VISIBLE);
                presenter.loadPhrases(false);
            }
        });
    }

    public final void bindViews() {
        editToggleView = (TextView) findViewById(ViewIds2.tv_fpharse_edit);
        addButton = (Button) findViewById(ViewIds2.btn_add_phrase);
        recyclerView = (RecyclerView) findViewById(ViewIds2.recycler_container);
    }

    public class PhraseViewHolder extends OneViewHolder<Phrase> {

        public PhraseViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void bindData(int position, Phrase phrase) {
            TextView contentTextView = (TextView) itemView.findViewById(ViewIds2.tv_item_content);
            contentTextView.setText(phrase.getContent());

            View llEditView = itemView.findViewById(ViewIds2.ll_edit);

            // Holders are recycled, so both branches set a new item click listener. Otherwise a
            // row bound in normal mode would keep calling openPhraseDetails while in edit mode.
            if (!isEditMode()) {
                llEditView.setVisibility(View.GONE);

                itemView.setOnClickListener(view -> presenter.openPhraseDetails(phrase));
            } else {
                llEditView.setVisibility(View.VISIBLE);
                ImageButton removeIcon = (ImageButton) itemView.findViewById(ViewIds2.iv_delete);
                ImageButton dragIcon = (ImageButton) itemView.findViewById(ViewIds2.iv_move);

                removeIcon.setOnClickListener(view -> requestDelete(phrase.getId()));

                // 编辑模式下点击条目不做任何处理
                itemView.setOnClickListener(view -> {});

                dragIcon.setOnTouchListener(new DragTouchListener(this));
            }
        }
    }

    /**
     * 触发删除
     */
    public final void requestDelete(long id) {
        showDeleteDialog(id);
    }

    /**
     * 排序触发,进行顺序重排
     */
    public final void swapPhrases(int fromPosition, int targetPosition) {

        // Both ends of the swap are recorded, because saveSwipedOrder rewrites order only for
        // recorded positions.
        changedPositions.add(fromPosition);
        changedPositions.add(targetPosition);

        Log.d(TAG,"swipeData: from=" + fromPosition + ",dest=" + targetPosition);

        Collections.swap(phrases, fromPosition, targetPosition);
    }

    /**
     * 弹出二次删除框
     */
    public final void showDeleteDialog(long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditPhrasesActivity.this);

        builder.setMessage("是否删除记录?")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The last remaining phrase cannot be deleted from this dialog, so the list
                    // always keeps at least one entry.
                    if (phrases.size() <= 1) {
                        ToastUtils.show("最后一条了,不能再删了");

                        return;
                    }
                    presenter.deletePhrase(id);
                    presenter.loadPhrases(false);
                }).setNegativeButton("取消", null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showAddPhrase() {
        openPhraseEditor(null);
    }

    public final void openPhraseEditor(Long phraseId) {
        Intent intent = new Intent(EditPhrasesActivity.this, PhraseTransparentActivity.class);
        // A null id means a new phrase (showAddPhrase). A non-null id comes from showEditPhrase.
        intent.putExtra("id", phraseId);
        intent.putExtra("size", phrases.size());
        startActivity(intent);
    }

    @Override
    public void showNoPhrases() {

    }

    @Override
    public void showEditPhrase(Phrase phrase) {
        openPhraseEditor(phrase.getId());
    }

    @Override
    public void showPhrases(List<Phrase> phraseList) {
        // The same list object is kept and handed to the adapter, so swapPhrases and
        // saveSwipedOrder index into exactly what is on screen.
        phrases.clear();
        phrases.addAll(phraseList);
        // Rows are shown in Phrase's natural ordering. saveSwipedOrder writes order values that
        // assume this on-screen sequence.
        Collections.sort(phrases);
        adapter.setData(phrases);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void setPresenter(SelectionCallback presenter) {
        NullChecks.requireNonNull(presenter);
        this.presenter = presenter;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    public SelectionCallback getPresenter() {
        return presenter;
    }

    public OneAdapter getAdapter() {
        return adapter;
    }

    /**
     * 重新保存排序
     */
    public final void saveSwipedOrder() {
        // 把位置变动过的短语交给 savePhrases 保存,用来保持排序
        List<Phrase> changedPhrases = new ArrayList<>();
        for (int pos : changedPositions) {
            Phrase phrase = phrases.get(pos);
            // Order counts down from the top row. With 5 phrases, position 0 gets order 4 and
            // position 4 gets order 0.
            phrase.setOrder(phrases.size() - 1 - pos);
            changedPhrases.add(phrase);
        }

        // Only swapped phrases are sent; untouched rows keep their stored order. With no swaps, an
        // empty array is passed. Clearing afterwards makes the next drag start fresh.
        presenter.savePhrases(changedPhrases.toArray(new Phrase[changedPositions.size()]));
        changedPositions.clear();
    }
}
