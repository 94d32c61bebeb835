/*
 * Collects feedback text and optional contact details and sends them through UpdateUtil, with
 * FeedbackSubmitCallback receiving the outcome. How the screen is left depends on the
 * "key_from_keyboard" extra read in onCreate: the back key and the up arrow both go through
 * handleExit, which either returns to the keyboard or finishes. Listener classes reach the submit
 * and exit actions, the commit button, the content editor and the length limit through the static
 * accessors.
 */
package com.velvalia.hcicloudinput.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.velvalia.hcicloudinput.MyBaseActivity;
import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.common.tools.ToastUtils;
import com.velvalia.hcicloudinput.utils.update.UpdateUtil;

import unnamed.ContactFocusListener;
import unnamed.FeedbackClickListener;
import unnamed.FeedbackSubmitCallback;
import unnamed.FeedbackTextWatcher;

/**
 * 意见反馈界面
 */

public class FeedbackActivity extends MyBaseActivity {

    public static final String TAG = FeedbackActivity.class.getSimpleName();

    /**
     * 发送意见反馈按钮
     */
    public Button commitButton;
    /**
     * 意见编辑框
     */
    public EditText contentEdit;
    /**
     * 联系方式编辑框
     */
    public EditText contactEdit;

    public ScrollView scrollContent;

    /**
     * 标识是否从键盘进入本界面
     */
    public boolean fromKeyboard;

    /**
     * Upper bound on feedback length, handed to other classes through getMaxContentLength; nothing
     * in this class applies it directly.
     */
    public int maxContentLength = 600;

    public static String getTag() {
        return TAG;
    }

    // 供监听类访问
    public static void submitFeedbackOf(FeedbackActivity a) {a.submitFeedback();}
    public static void exitFeedbackOf(FeedbackActivity a) {a.handleExit();}
    public static Button getCommitButton(FeedbackActivity a) {return a.commitButton;}
    public static int getMaxContentLength(FeedbackActivity a) {return a.maxContentLength;}
    public static EditText getContentEdit(FeedbackActivity a) {return a.contentEdit;}

    public final void submitFeedback() {
        // Disabling comes before the blank check and the send, so a second tap cannot start
        // another submission while this one runs.
        commitButton.setEnabled(false);
        String content = contentEdit.getText().toString();

        // Whitespace-only input counts as empty: "   " trims to "" and shows the toast without
        // sending.
        if (content.isEmpty() || content.trim().isEmpty()) {
            ToastUtils.show("输入内容为空");
            return;
        }

        // Only the content is validated; the contact field may be empty and is sent as typed.
        String contact = contactEdit.getText().toString();
        UpdateUtil.getInstance().sendFeedback(this, content, contact, new FeedbackSubmitCallback(this));
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("建议与反馈");
        }

        readIntentExtras();
        bindViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            handleExit();
            // Up is consumed here, returning false after handleExit instead of passing it to the
            // superclass.
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void handleExit() {
        // fromKeyboard defaults to false, so an intent without the extra simply finishes this
        // screen.
        if (fromKeyboard) {
            returnToKeyboard();
        } else {
            finish();
        }
    }

    public final void readIntentExtras() {
        fromKeyboard = getIntent().getBooleanExtra("key_from_keyboard", false);
    }

    public final void bindViews() {
        scrollContent = (ScrollView) findViewById(R.id.scroll_content);
        commitButton = (Button) findViewById(R.id.btn_commit);
        contentEdit = (EditText) findViewById(R.id.et_content);
        contactEdit = (EditText) findViewById(R.id.et_contact);
        commitButton.setOnClickListener(new FeedbackClickListener(this));
        contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));
        contactEdit.setOnFocusChangeListener(new ContactFocusListener(this));
    }

}
