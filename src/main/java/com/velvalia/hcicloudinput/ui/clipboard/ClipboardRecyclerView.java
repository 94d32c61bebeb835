/*
 * Shows stored clipboard entries in a vertical list and passes newly copied text to an
 * OnClipboardActionListener. init must run first: it themes the list, registers a primary-clip
 * listener with the system ClipboardManager, builds the adapter, opens ClipboardDbManager and
 * queues a load of stored items. Clip changes reach checkPrimaryClip, which hands the first item's
 * text to handleNewClipData; if the IME input view is showing, the text goes straight to the
 * listener, otherwise only hasPendingClip is set. addCurrentClip later re-reads the clipboard and,
 * through deliverBgClip, sends that text marked as from the background and clears the flag. Stored
 * items move from the database into items on a background task, then to the adapter through
 * refreshItems.
 */
package com.velvalia.hcicloudinput.ui.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.service.HciCloudIME;
import com.velvalia.hcicloudinput.ui.UITheme;
import com.velvalia.hcicloudinput.ui.clipboard.db.ClipboardData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.BackgroundExecutor;
import unnamed.ClipboardAdapter;
import unnamed.ClipboardDbManager;
import unnamed.PreferenceStore;

public class ClipboardRecyclerView extends RecyclerView
{
	public ClipboardAdapter adapter;
	public ClipboardDbManager dataManager;

	/**
	 * Copy of items made by syncItems; deliverBgClip empties it.
	 */
	public List<ClipboardData> cachedItems = new ArrayList<>();
	/**
	 * Null until the first loadItems query assigns it, so syncItems called before then fails on
	 * addAll(null).
	 */
	public List<ClipboardData> items;

	public OnClipboardActionListener actionListener;
	public UITheme theme;

	/**
	 * Time of the last clipboard change in ms. It starts at 0, so the first change has a huge
	 * interval and passes the 80 ms filter.
	 */
	public long lastClipTime;
	/**
	 * Set when text arrives while the input view is hidden; deliverBgClip reads and clears it.
	 */
	public volatile boolean hasPendingClip;
	public HciCloudIME ime;

	public ClipboardRecyclerView(Context context)
	{
		this(context, null);
	}

	public ClipboardRecyclerView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void init(UITheme theme) {
		Log.d("ClipboardRecyclerView", "---------clipboard.init--------");
		this.theme = theme;

		this.setBackgroundColor(theme.getColorInt("quick_tools_bg"));

		DeviderDecoration decoration = new DeviderDecoration(getContext());
		int dividerColor = theme.getColorInt("clipboard_item_divider_color");
		decoration.setDividerColor(dividerColor);
		this.addItemDecoration(decoration);

		// listen to primary clip change
		ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.addPrimaryClipChangedListener(primaryClipListener);

		BackgroundExecutor.init();

		// init adapter
		initAdapter(theme);
		LinearLayoutManager layoutManager = new LinearLayoutManager(AppContextHolder.getInstance().getContext());
		setLayoutManager(layoutManager);
		setAdapter(adapter);
		setSoundEffectsEnabled(false);

		// init db
		initDataManager();

		// refresh items
		loadItems();

		// Runs after the first load is queued; if it inserts the tip, it queues a second load so
		// the list includes the tip.
		insertDefaultTip();
	}

	public void addCurrentClip() {
		ClipboardData clipboardData = getClipboardData();
		if (clipboardData != null) {
			// Sends only when a clip was flagged as pending; otherwise the text just read is
			// dropped.
			deliverBgClip(clipboardData);
		}
	}

	public void refresh() {
		adapter.deleteSelectedItem();
	}

	public void hide()
	{
		this.setVisibility(GONE);
	}

	public final void initDataManager()
	{
		dataManager = ClipboardDbManager.getInstance();
		dataManager.open();
	}

	public final void refreshItems()
	{
		// items is assigned on the background task in loadItems before this posts the adapter
		// update.
		BackgroundExecutor.runOnMainThread(() -> adapter.setItems(items));
	}

	public void syncItems()
	{
		cachedItems.clear();
		cachedItems.addAll(items);
	}

	public ClipboardManager.OnPrimaryClipChangedListener primaryClipListener = ClipboardRecyclerView.this::checkPrimaryClip;

	public final void checkPrimaryClip() {
		Log.d("ClipboardRecyclerView", "---------performClipboardCheck---------");

		ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		if (manager == null)
		{
			return;
		}
		if (manager.hasPrimaryClip())
		{
			ClipData clipData = manager.getPrimaryClip();
			if (clipData != null)
			{
				handleNewClipData(clipData);
			}
		}
	}

	public final void loadItems() {
		BackgroundExecutor.runInBackground(() -> {
			this.items = dataManager.queryItems();
			refreshItems();
		});
	}

	public void show()
	{
		setVisibility(VISIBLE);
		scrollToPosition(0);
	}

	public void sendClipIfInputShown()
	{
		// getClipboardData returns null when there is no text clip, and that null goes to the
		// listener as is.
		boolean shown = ime.isInputViewShown();
		if (shown)
		{
			ClipboardData data = getClipboardData();
			actionListener.onNewClipData(data);
		}
	}

	public void refreshFromDb()
	{
		// Unlike loadItems, this queries and sets the adapter on the calling thread.
		adapter.setItems(dataManager.loadAllItems());
	}

	public void setIme(HciCloudIME ime)
	{
		this.ime = ime;
	}

	public void setOnClipboardItemClickListener(OnClipboardActionListener clipboardItemClickListener)
	{
		Log.d("ClipboardRecyclerView", "--------------setOnClipboardItemClickListener------------");
		this.actionListener = clipboardItemClickListener;
	}

	public final void initAdapter(UITheme theme)
	{
		adapter = new ClipboardAdapter(theme);
		// The listener is copied here, so setOnClipboardItemClickListener must be called before
		// init for the adapter to get it.
		adapter.setOnClipboardItemClickListener(actionListener);
	}

	public void showWithHeight(int height)
	{
		setHeight(height);

		show();
	}

	private static final String TAG = "ClipboardRecyclerView";

	public final void insertDefaultTip()
	{
		String text = AppContextHolder.getInstance().getContext().getResources().getString(R.string.clipboard_tip);
		// The tip is added only while this preference is true (its default) and no stored entry
		// has the same text.
		boolean shouldInsert = PreferenceStore.getInstance(AppContextHolder.getInstance().getContext()).getBoolean("should_show_default_clipdata", true);

		if (shouldInsert && !dataManager.containsText(text)) {
			// The current time in ms serves as the id.
			ClipboardData data = new ClipboardData(System.currentTimeMillis(), AppContextHolder.getInstance().getContext().getResources().getString(R.string.clipboard_tip), new Date());
			dataManager.insert(data);

			loadItems();
		}
	}

	public final synchronized void deliverBgClip(ClipboardData data)
	{
		if (hasPendingClip && cachedItems != null) {
			hasPendingClip = false;
			cachedItems.clear();
			data.setFromBg(true);
			actionListener.onNewClipData(data);
		}
	}

	public final void setHeight(int height)
	{
		// getLayoutParams is null until the view has layout params, so this needs the view to be
		// in a layout.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		setLayoutParams(lp);
	}

	public void refreshView(boolean shouldRefreshHeight)
	{
		adapter.notifyDataSetChanged();

		invalidate();
	}

	public final synchronized void handleNewClipData(@NonNull ClipData clipData)
	{
		Log.d(TAG, "-----------------handleNewClipData---------------");

		// Only the first item's text is used; null or empty text is ignored.
		CharSequence text = clipData.getItemAt(0).getText();
		if (TextUtils.isEmpty(text))
			return;

		String s = text.toString();

		long time = System.currentTimeMillis();
		ClipboardData data = new ClipboardData(time, s, new Date());

		// filter out very frequent changes
		long interval = time - lastClipTime;
		Log.d(TAG, "handleNewClipData: intervalTime:" + interval);
		// lastClipTime moves even for dropped changes. Changes at 1000, 1050 and 1200 ms: 1050 is
		// dropped (50 < 80) and 1200 passes (150).
		lastClipTime = time;
		if (interval < 80) {
			return;
		}

		// While the input view is hidden, no data is kept. addCurrentClip re-reads the clipboard
		// later.
		if (!ime.isInputViewShown()) {
			hasPendingClip = true;
		} else {
			actionListener.onNewClipData(data);
		}
	}

	private ClipboardData getClipboardData() {
		ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		if (manager == null)
		{
			return null;
		}
		if (manager.hasPrimaryClip())
		{
			ClipData clipData = manager.getPrimaryClip();
			if (clipData != null)
			{
				ClipData.Item item = clipData.getItemAt(0);
				CharSequence cs = item.getText();
				if (!TextUtils.isEmpty(cs))
				{
					String s = cs.toString();
					return new ClipboardData(System.currentTimeMillis(), s, new Date());
				}
			}
		}
		return null;
	}

}
