/*
 * Shows a settings row that imports the device's contact names into the user dictionary. On bind
 * it shows the last import time stored under the preference key. A tap either asks for the
 * contacts permission, passing this preference and the clicked view to a callback, or imports
 * straight away. The import opens a dictionary session, submits each non-null name and closes the
 * session, then saves the time and shows a toast. Any exception also closes the session and shows
 * a failure toast.
 */
package com.velvalia.hcicloudinput.ui.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalia.hcicloudinput.R;

import java.util.List;

import unnamed.AppPermissionChecker;
import unnamed.ContactsReader;
import unnamed.DictionaryManager;
import unnamed.PreferenceCallback;
import unnamed.PermissionDialogCancelListener;
import unnamed.PermissionDialogSettingsListener;
import unnamed.PermissionHelper;
import unnamed.PreferenceStore;
import unnamed.TimeUtil;

/**
 *  操作记录相关的 Preference
 */
public class ActionRecordPreference extends Preference implements View.OnClickListener {

	/**
	 * Set in bindViews; importContacts takes its toast context from here, so an import needs the
	 * row to have been bound first.
	 */
	public View rootView;

	/**
	 *  上次导入联系人的时间
	 */
	public String lastImportTime;

	/**
	 *  联系人导入模块
	 */
	public TextView contactImportView;

	/**
	 *  时间控件
	 */
	public TextView timeImportView;

	@SuppressWarnings("unused")
	public ActionRecordPreference(Context context, AttributeSet attrs,
								  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@SuppressWarnings("unused")
	public ActionRecordPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("unused")
	public ActionRecordPreference(Context context) {
		super(context);
	}

	/**
	 *  执行联系人导入
	 */
	public static void runImport(ActionRecordPreference preference) {
		preference.importContacts();
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		bindViews(view);
		bindClickListener();
	}

	public final void bindViews(final View view) {
		this.rootView = view;
		contactImportView = view.findViewById(R.id.tv_pre_import_contact);

		timeImportView = view.findViewById(R.id.tv_pre_time_import);
		// The label is only changed when a non-empty time is stored; otherwise it keeps whatever
		// text the layout gives it.
		lastImportTime = PreferenceStore.getInstance(getContext()).getString(getKey());
		if (!lastImportTime.isEmpty()) {
			timeImportView.setText("上次： " + lastImportTime);
		}
	}

	/**
	 *  给控件绑定点击事件监听
	 */
	public final void bindClickListener() {
		rootView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 没有读取联系人权限时先申请权限
		if (!PermissionHelper.hasContactPermission(getContext())) {
			// The callback gets both this preference and the clicked view, and no import runs on
			// this path.
			PermissionHelper.requestContactPermission(getContext(), new PreferenceCallback(this, v));
		} else {
			importContacts();
		}
	}

	/**
	 *  提示缺少联系人权限
	 */
	public void showPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("提示");
		builder.setMessage("当前应用缺少联系人权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。");
		builder.setNegativeButton(R.string.negative_button_text, new PermissionDialogCancelListener(this));
		builder.setPositiveButton("设置", new PermissionDialogSettingsListener(this));
		builder.setCancelable(false);
		// The dialog is always built, but it is only shown while the checker reports anything
		// other than PERMISSION_GRANTED for this package.
		if (AppPermissionChecker.checkPermission(getContext(), getContext().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			builder.show();
		}
	}

	/**
	 *  将联系人导入用户词库
	 */
	public final void importContacts() {
		// The time is taken before importing but only persisted on success, so after a failure the
		// field holds the new time while the store keeps the old one.
		lastImportTime = TimeUtil.getCurrentTime();
		List<String> names = ContactsReader.getContactNames(getContext());
		try {
			DictionaryManager.getInstance().startKBSession();
			for (String name : names) {
				// Null entries are skipped and do not end the loop.
				if (name != null) {
					DictionaryManager.getInstance().submitChineseUDB(name);
				}
			}
			DictionaryManager.getInstance().stopKbSession();
			PreferenceStore.getInstance(getContext()).putString(getKey(), lastImportTime);
			Toast.makeText(rootView.getContext(), "导入成功!", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// The failure path also calls stopKbSession, so both paths leave the session stopped.
			DictionaryManager.getInstance().stopKbSession();
			Toast.makeText(rootView.getContext(), "导入失败，请检查网络后重启键盘!", Toast.LENGTH_SHORT).show();
		}
	}
}
