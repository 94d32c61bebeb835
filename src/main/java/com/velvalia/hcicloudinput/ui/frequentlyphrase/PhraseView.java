/*
 * A panel of frequently used phrases shown inside the input method, with back, add and edit
 * buttons. Phrases reach the view through setPhrases, which sorts them and shows them in a
 * RecyclerView with OneAdapter. A PhrasesPresenter, constructed with this view and the injected
 * repository, is asked to load phrases each time showWithHeight runs. Add and edit open activities
 * only when the app has background-popup permission; otherwise a permission guide is shown. The
 * back button calls the BackAction set by setOnBackAction, and the static accessors let outside
 * callback classes read the view's context, theme, IME and back action.
 */
package com.velvalia.hcicloudinput.ui.frequentlyphrase;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.velvalia.frequentlyphrase.addEditPhrase.PhraseTransparentActivity;
import com.velvalia.frequentlyphrase.phrases.EditPhrasesActivity;
import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.common.SimpleCommonCallBack;
import com.velvalia.hcicloudinput.common.adapter.OneAdapter;
import com.velvalia.hcicloudinput.service.HciCloudIME;
import com.velvalia.hcicloudinput.service.KeyboardSwitcher;
import com.velvalia.hcicloudinput.ui.UITheme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.FeedbackManager;
import unnamed.Injector;
import unnamed.AppPermissionChecker;
import unnamed.PermissionHelper;
import unnamed.Phrase;
import unnamed.PhraseViewListener;
import unnamed.PhrasesContractPresenter;
import unnamed.PhrasesContractView;
import unnamed.PhrasesPresenter;
import unnamed.NullChecks;

/**
 * 常用短语界面
 */
public class PhraseView extends RelativeLayout implements View.OnClickListener, PhrasesContractView {

    public Context context;
    /**
     * Refers to this view itself, because inflate with this as root returns the root.
     */
    public PhraseView contentView;
    public View rootLayout;

    public RecyclerView recyclerView;
    public ImageButton backButton;
    public ImageButton addButton;
    public ImageButton editButton;

    public UITheme theme;

    public PhrasesContractPresenter presenter;

    public OneAdapter phraseAdapter;

    public KeyboardSwitcher.BackAction backAction;

    public HciCloudIME ime;

    /**
     * The view's own sorted copy of the latest phrases. The add button reads its size.
     */
    public List<Phrase> phrases = new ArrayList<>();

    /**
     * Height from the last onMeasure, or 0 when the height spec was not exact.
     */
    public int measuredHeight;

    public PhraseView(Context context) {
        this(context, null);
    }

    public PhraseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhraseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public PhraseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    // 供外部回调类访问
    public static Context contextOf(PhraseView view) {
        return view.context;
    }

    public static UITheme themeOf(PhraseView view) {
        return view.theme;
    }

    public static HciCloudIME imeOf(PhraseView view) {
        return view.ime;
    }

    public static KeyboardSwitcher.BackAction backActionOf(PhraseView view) {
        return view.backAction;
    }

    public void applyTheme(UITheme theme) {
        this.theme = theme;

        View bottomToolView = contentView.findViewById(R.id.ll_bottom);
        // Unlike the other lookups, "candidate_bg" is a short key, while the rest use full
        // resource names from getResourceName.
        bottomToolView.setBackground(theme.getDrawable("candidate_bg"));


        rootLayout.setBackgroundColor(this.theme.getColorInt(context.getResources().getResourceName(R.color.phrase_bg)));

        backButton.setImageDrawable(this.theme.getDrawable(context.getResources().getResourceName(R.drawable.symbol_back_selector)));
        addButton.setImageDrawable(this.theme.getDrawable(context.getResources().getResourceName(R.drawable.phrase_add_selector)));
        editButton.setImageDrawable(this.theme.getDrawable(context.getResources().getResourceName(R.drawable.phrase_edit_selector)));

    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        contentView = (PhraseView) LayoutInflater.from(context).inflate(R.layout.phrase_view, this);
        rootLayout = contentView.findViewById(R.id.rlroot);

        addButton = (ImageButton) contentView.findViewById(R.id.phrase_add);
        editButton = (ImageButton) contentView.findViewById(R.id.phrase_edit);
        backButton = (ImageButton) contentView.findViewById(R.id.phrase_back);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_content);

        initAdapter();
        initButtons();

        // Created last, after the adapter and buttons exist. setPresenter can replace it later.
        presenter = new PhrasesPresenter(Injector.provideRepository(), this);
    }

    public final void initButtons() {
        backButton.setSoundEffectsEnabled(false);
        addButton.setSoundEffectsEnabled(false);
        editButton.setSoundEffectsEnabled(false);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    public final void initAdapter() {
        phraseAdapter = new OneAdapter(new PhraseViewListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(phraseAdapter);
    }

    @Override
    public void setPresenter(PhrasesContractPresenter presenter) {
        // A null presenter is rejected before the field is touched, so the old presenter stays in
        // place.
        NullChecks.requireNonNull(presenter);
        this.presenter = presenter;
    }

    @Override
    public void setPhrases(List<Phrase> phrases) {
        // The incoming list is copied into this.phrases and sorted by Phrase's natural order. An
        // empty list clears the display, and the view scrolls back to the first item.
        this.phrases.clear();
        this.phrases.addAll(phrases);
        Collections.sort(this.phrases);
        phraseAdapter.setData(this.phrases);
        phraseAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void setLoadingIndicator(boolean isLoading) {

    }

    @Override
    public void onPhraseSelected(Phrase phrase) {

    }

    @Override
    public void onPhrasesCleared() {

    }

    @Override
    public void onRefresh() {

    }

    public void setHciIME(HciCloudIME ime) {
        this.ime = ime;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phrase_back:
                if (null != backAction) {
                    backAction.onBack();
                }
                break;
            case R.id.phrase_add: {
                // Passes the current phrase count as "size" and "Need_hide" as false.
                // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity.
                runWhenReady(result -> {
                    Intent intent = new Intent(context, PhraseTransparentActivity.class);
                    intent.putExtra("size", phrases.size());
                    intent.putExtra("Need_hide", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                });
                break;
            }

            case R.id.phrase_edit: {
                runWhenReady(result -> {
                    // Hides the input method window before opening the editor.
                    ime.requestHideSelf(0);
                    Intent i = new Intent(context, EditPhrasesActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                });
                break;
            }
        }

        // Runs for every click, including when the permission guide is shown instead of an
        // activity.
        FeedbackManager.getInstance().playSoundFeedback(0);
    }

    public final void runWhenReady(SimpleCommonCallBack callBack) {
        // Without background-popup permission, the guide is shown and the callback never runs.
        // Otherwise the callback runs immediately with a null result.
        if (!AppPermissionChecker.hasBackgroundPopupPermission(context)) {
            PermissionHelper.showPermissionGuide("后台弹出界面", context, contentView);
        } else {
            callBack.onResult(null);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredHeight = resolveSpecSize(heightMeasureSpec);
    }

    /**
     * For example, EXACTLY 500 gives 500, while UNSPECIFIED or AT_MOST give 0.
     */
    public final int resolveSpecSize(int spec) {
        int size = MeasureSpec.getSize(spec);
        if (MeasureSpec.getMode(spec) != MeasureSpec.EXACTLY)
            return 0;
        return size;
    }

    public void setOnBackAction(KeyboardSwitcher.BackAction backAction) {
        this.backAction = backAction;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public final void setHeight(int h) {
        // Needs layout params, which exist only after the view has been added to a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = h;
        setLayoutParams(params);
    }

    public void showWithHeight(int h) {
        setHeight(h);
        setVisibility(VISIBLE);
        // The argument false is passed on every show, so the presenter is asked for phrases each
        // time the panel opens.
        presenter.loadPhrases(false);
    }
}
