/*
 * Runs a two-pane voice translation screen: the user presses and holds one of two voice buttons,
 * and a presenter does the recording, translation and speech while this activity renders what the
 * presenter reports back through the TranslateView callbacks. onCreate builds the views and the
 * popup, reads the translate type from the launching intent, then calls the presenter's init,
 * callback registration and TTS setup in that order. While recording, a popup holding a wave view
 * sits over the buttons, and the speaking flag keeps the wave's start and stop calls paired. Text
 * watchers on both panes toggle the hint labels and cut the translated pane down to maxLength
 * characters.
 */
package com.velvalia.translate.view.activity.voicetranslate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalia.hcicloudinput.common.tools.ScreenUtil;
import com.velvalia.translate.view.activity.BaseActivity;
import com.velvalia.voiceview.view.RecognitionProgressView;

import unnamed.ArrayRes;
import unnamed.ColorRes;
import unnamed.DimenRes;
import unnamed.DirectionWatcher;
import unnamed.DrawableRes;
import unnamed.Language;
import unnamed.LanguageSpinnerAdapter;
import unnamed.LayoutIds;
import unnamed.SpinnerSelectionListener;
import unnamed.StringIds;
import unnamed.TranslateContract;
import unnamed.VoiceTranslatePresenter;
import unnamed.TranslateType;
import unnamed.TranslateView;
import unnamed.ViewIds2;

/**
 * Several callbacks hop onto the UI thread with runOnUiThread or mHandler, so those can be called
 * from any thread; the others touch views directly and must be called on the UI thread.
 */
public class VoiceTranslateActivity extends BaseActivity implements TranslateView{

	public static final String TAG = VoiceTranslateActivity.class.getSimpleName();

	/**
	 * Null until showVoicePop finds it in the popup view, so startWaveView and stopWaveView return
	 * early before the first popup.
	 */
	public RecognitionProgressView waveView;

	/**
	 * True from startWaveView until stopWaveView, so a repeated start neither replays the
	 * animation nor sends a second onBeginningOfSpeech.
	 */
	public boolean speaking;
	public TextView mUpperText;
	public TextView mLowerText;
	public ImageView mUpperSpeaker;
	public ImageView mLowerSpeaker;
	public ConstraintLayout mContainer;

	public PopupWindow mPopupWindow;
	public View mPopupView;
	public View mRlVoiceMsg;

	public LanguageSpinnerAdapter mTypeAdapter;
	public TextView mUpperHint;
	public TextView mLowerHint;
	public ScrollView mAboveScrollView;
	public ScrollView mBelowScrollView;

	/**
	 * Bound to the thread that constructs the activity, which is normally the main thread, so RMS
	 * updates posted here reach the wave view on that thread.
	 */
	public Handler mHandler = new Handler();

	public ImageButton mLeftVoiceTransBtn;
	public ImageButton mRightVoiceTransBtn;
	public ProgressBar mProgressBar;
	public Spinner mTransTypeSpinner;
	public TranslateContract mTranslatePresenter;
	public boolean mPressed;
	/**
	 * Character cap for a pane's text, applied in updateTextOnChange; longer text is cut to its
	 * first 1000 characters.
	 */
	public int maxLength = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate: ---------------");
		setContentView(LayoutIds.activity_voice_translate);
		// The presenter is created first because initTranslateType, initPresenter and the session
		// and TTS calls all call into it.
		mTranslatePresenter = new VoiceTranslatePresenter(this);
		initCreate();
		initTranslateType();
		initPresenter();
		startSession();
		startRecognizer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy: ---------------");
		// The progress bar and popup are hidden before the presenter is torn down; both hops go
		// through runOnUiThread.
		hideProgress();
		dismissVoicePop();
		mTranslatePresenter.onDestroy();
	}

	@Override
	public String getTitleText() {
		return "";
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause: -------------");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume: ----------------------");
	}

	@Override
	public int getBackTipRes() {
		return StringIds.voice_translate;
	}

	@Override
	public View getRightView() {
		// mTransTypeSpinner and mTypeAdapter are assigned only inside this path, so
		// selectSpinnerItem needs it to have run first.
		return createSpinnerView();
	}

	@Override
	public void showProgress() {
		setProgressVisibility(View.VISIBLE);
	}

	@Override
	public void clearResults() {
		// Unlike resetViews, this leaves the text colours as they are and always sets the hints
		// visible.
		clearTextViews();
		mUpperHint.setVisibility(View.VISIBLE);
		mLowerHint.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgress() {
		setProgressVisibility(View.GONE);

	}

	@Override
	public void showTranslateResult(String result) {
		// Types that translate from Chinese put the translation in the lower pane, and types that
		// translate into Chinese put it in the upper pane; any other type shows nothing.
		switch (mTranslatePresenter.getTranslateType()) {
			case CHINESE2ENGLISH:
			case CHINESE2WEI:
				runOnUiThread(() -> mLowerText.setText(result));
				break;
			case ENGLISH2CHINESE:
			case WEI2CHINESE:
				runOnUiThread(() -> mUpperText.setText(result));
				break;

		}
	}

	@Override
	public void showToast(String msg) {
		runOnUiThread(() ->
				Toast.makeText(VoiceTranslateActivity.this, msg, Toast.LENGTH_SHORT).show());
	}

	@Override
	public void showToast(int msgRes) {
		showToast(getResources().getString(msgRes));
	}

	@Override
	public void updateTranslateType(int typeRes, int promptRes, int leftBtnRes) {
		selectSpinnerItem(typeRes);
		setUpperHintText(promptRes);
		setLeftButtonIcon(leftBtnRes);
	}

	@Override
	public void startWaveView() {

		// Guards against restarting the animation while it is already running.
		if (speaking == true) {
			return;
		}
		if (waveView == null) {
			return;
		}
		waveView.play();
		waveView.setVisibility(View.VISIBLE);
		waveView.onBeginningOfSpeech();
		speaking = true;
	}

	@Override
	public void onRmsChanged(int rmsdB) {
		// Posting lets RMS levels from any thread reach the view, but waveView must be non-null by
		// the time the runnable runs.
		mHandler.post(() -> waveView.onRmsChanged(rmsdB));
	}

	@Override
	public void resetViews() {
		clearTextViews();
		setTextColors();
		showHints();
	}

	@Override
	public void showUpperText(String text) {
		// The hint is hidden only when it is on screen, and the text turns main_blue until
		// resetViews restores the normal colour.
		if (mUpperHint.isShown()) {
			mUpperHint.setVisibility(View.GONE);
		}
		mUpperText.setTextColor(getResources().getColor(ColorRes.main_blue));
		mUpperText.setText(text);
	}

	@Override
	public void showLowerText(String text) {
		if (mLowerHint.isShown()) {
			mLowerHint.setVisibility(View.GONE);
		}
		mLowerText.setTextColor(getResources().getColor(ColorRes.main_blue));
		mLowerText.setText(text);
	}

	@Override
	public void scrollToBottom() {
		// Posting defers each scroll until after the new text has been laid out, so getBottom
		// reflects the text view's updated height.
		mAboveScrollView.post(() ->
				mAboveScrollView.smoothScrollTo(0,
						mUpperText.getBottom()));
		mBelowScrollView.post(() ->
				mBelowScrollView.smoothScrollTo(0,
						mLowerText.getBottom()));
	}

	@Override
	public void hideSpeakers() {
		setSpeakerVisibility(View.INVISIBLE);
	}

	@Override
	public void showSpeakers() {
		setSpeakerVisibility(View.VISIBLE);
	}

	@Override
	public void dismissVoicePop() {
		runOnUiThread(() -> {
			// Dismissing only when the popup is showing makes repeated calls harmless, and the
			// wave view is stopped only when a popup was really closed.
			if (null != mPopupWindow && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				stopWaveView();
			}
		});
	}

	@Override
	public void showVoicePop() {
		int[] location = new int[2];
		// getX and getY are relative to the button's parent, not the screen, so this anchor
		// assumes the parent starts at the window's top.
		location[0] = (int) mRightVoiceTransBtn.getX();
		location[1] = (int) mRightVoiceTransBtn.getY();

		Log.d(TAG, "showVoicePop: location[0]:" + location[0] + " location[1]:" + location[1]);

		// The views are looked up again on every show, and the wave is reconfigured with 24 bars
		// and a 69 dp maximum height.
		mRlVoiceMsg = mPopupView.findViewById(ViewIds2.tv_voice_msg);
		waveView = mPopupView.findViewById(ViewIds2.voice_wave);
		setupWaveView(24, 69);

		// With clipping off, the popup may be placed partly outside the screen bounds.
		mPopupWindow.setClippingEnabled(false);
		mPopupWindow.setWidth(getResources().
				getDimensionPixelSize(DimenRes.asr_pop_width));
		mPopupWindow.setHeight(getResources().
				getDimensionPixelSize(DimenRes.asr_pop_height));
		mPopupWindow.setBackgroundDrawable(getResources().
				getDrawable(DrawableRes.key_normal));

		// 计算popupWindow放置的位置
		int widthPixels = getResources().getDisplayMetrics().widthPixels;
		Log.d(TAG, "showVoicePop: widthPixels:" + widthPixels);

		int popWidth = mPopupWindow.getWidth();
		int popHeight = mPopupWindow.getHeight();

		Log.d(TAG, "showVoicePop: mPopupWindow.getWidth:" + popWidth);
		// 计算popWindow放置的X坐标
		int xoff = (widthPixels - popWidth) / 2;

		Log.d(TAG, "showVoicePop: xoff:" + xoff);
		// 计算popWindow放置的Y坐标
		int yoff = location[1] - popHeight / 2 -
				ScreenUtil.dp2px(this, 35.0F);

		// NO_GRAVITY makes xoff and yoff offsets from the top-left of the window holding
		// mContainer.
		mPopupWindow.showAtLocation(mContainer,
				Gravity.NO_GRAVITY, xoff, yoff);
	}

	@Override
	public Context getContext() {
		return getApplicationContext();
	}

	public void onViewClicked(View view) {
		// If the view matches neither speaker, text stays null and speak is still called with
		// null.
		String text=null;
		switch (view.getId()) {
			case ViewIds2.iv_translate_speaker_upper:
				text=getTextString(mUpperText);
				// The upper speaker lets the presenter choose the language, while the lower
				// speaker always speaks Chinese.
				mTranslatePresenter.setUpperSpeakLanguage();
				break;
			case ViewIds2.iv_at_speaker_below:
				text = getTextString(mLowerText);
				mTranslatePresenter.setSpeakLanguage(Language.CHINESE);
				break;
		}
		mTranslatePresenter.speak(text);
	}

	public final void addDirectionWatcher(TextView translateResult,
									 TranslateType upperDirection,
									 TranslateType lowerDirection,
									 TextView hintView) {
		translateResult.addTextChangedListener(new DirectionWatcher(this,upperDirection,
																	lowerDirection,
																	translateResult,
																	hintView));
	}

	public final void setSpeakerVisibility(int visibility) {
		mUpperSpeaker.setVisibility(visibility);
		mLowerSpeaker.setVisibility(visibility);
	}

	public final void setUpperHintText(int resId) {
		mUpperHint.setText(resId);
	}

	public final void initCreate() {
		findViews();
		bindClickListeners();
		bindTextWatchers();
		initVoiceButtons();
		initPopupWindow();
	}

	public final void initPresenter() {
		mTranslatePresenter.init();
	}

	public final void setLeftButtonIcon(int resId) {
		mLeftVoiceTransBtn
				.setImageDrawable(getResources().
						getDrawable(resId));
	}

	public final void bindClickListeners() {
		mLowerSpeaker.setOnClickListener(this::onViewClicked);
		mUpperSpeaker.setOnClickListener(this::onViewClicked);
	}

	/**
	 * The argument is used as a spinner position, and both the spinner and its adapter are given
	 * the same index.
	 */
	public final void selectSpinnerItem(int index) {
		mTransTypeSpinner.setSelection(index);
		mTypeAdapter.setSelectedPosition(index);
	}

	@SuppressLint("ClickableViewAccessibility")
	public final void initVoiceButtons() {
		initVoiceButton(mLeftVoiceTransBtn, true);
		initVoiceButton(mRightVoiceTransBtn, false);
	}

	public final void initTranslateType() {
		// When the extra is absent, the type defaults to CHINESE2ENGLISH.
		TranslateType type = (TranslateType)
				getIntent().getSerializableExtra("key_translate_type");

		type = type == null ?
				TranslateType.CHINESE2ENGLISH : type;
		mTranslatePresenter.setTranslateType(type);
	}

	public final void startSession() {
		mTranslatePresenter.registerTranslateCallback();
	}

	public final void startRecognizer() {
		mTranslatePresenter.initTts();
	}

	public final void setProgressVisibility(final int visibility) {
		runOnUiThread(() ->
				mProgressBar.setVisibility(visibility));
	}

	public final void bindTextWatchers() {
		// Each pane's watcher carries the two types under which that pane holds recognised speech.
		// For the lower pane these are WEI2CHINESE and ENGLISH2CHINESE, so it is processed only
		// under the types that place the translation there, which matches showTranslateResult.
		addDirectionWatcher(mLowerText,
				TranslateType.WEI2CHINESE,
				TranslateType.ENGLISH2CHINESE, mLowerHint);
		addDirectionWatcher(mUpperText,
				TranslateType.CHINESE2ENGLISH,
				TranslateType.CHINESE2WEI, mUpperHint);
	}

	@SuppressLint("ClickableViewAccessibility")
	public final void initVoiceButton(final ImageButton button,
								 final boolean left) {
		// Returning false leaves the touch unconsumed, so the button's own press feedback still
		// runs.
		button.setOnTouchListener((v, event) -> {
			handleVoiceTouch(left, event);
			return false;
		});
	}

	public final void initPopupWindow() {
		mPopupWindow = new PopupWindow(this);
		mPopupView = View.inflate(this, LayoutIds.voice_view_pop, null);
		mPopupWindow.setContentView(mPopupView);
	}

	public final void handleVoiceTouch(boolean left, MotionEvent event) {

		// UP and CANCEL both end the recording, and every MOVE event tells the presenter it is not
		// recognising. Other action codes, including multi-touch pointer actions, are ignored.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.d(TAG, "initVoiceBtn: ----------ACTION_DOWN---------");
				startRecording(left);
				break;
			case MotionEvent.ACTION_UP:
				Log.d(TAG, "initVoiceBtn: ----------ACTION_UP---------");
				stopRecording();
				break;
			case MotionEvent.ACTION_CANCEL:
				Log.d(TAG, "initVoiceBtn: ----------ACTION_UP---------");
				stopRecording();
				break;
			case MotionEvent.ACTION_MOVE:
				mTranslatePresenter.setRecognizing(false);
				break;
		}
	}

	public final void stopWaveView() {

		if (waveView == null) {
			return;
		}

		// onEndOfSpeech is sent only if a start was sent; stop is always called and the flag is
		// reset.
		if (speaking == true) {
			waveView.onEndOfSpeech();
		}
		waveView.stop();
		speaking = false;
	}

	public final void stopRecording() {
		mTranslatePresenter.stopRecording();
	}

	public final void clearTextViews() {
		mUpperText.setText("");
		mLowerText.setText("");
	}

	public final void setupWaveView(int barsCount, int barMaxHeightInDp) {

		int singleColor = getResources().getColor(ColorRes.main_blue);

		waveView.setBarsCount(barsCount);
		waveView.setSingleColor(singleColor);
		waveView.setCircleRadiusInDp(1.5f);
		waveView.setSpacingInDp(5);
		waveView.setIdleStateAmplitudeInDp(1);
		waveView.setRotationRadiusInDp(10);
		waveView.setBarMaxHeightInDp(barMaxHeightInDp);
		waveView.applySettings();
	}

	public final void setSpinnerListener() {
		mTransTypeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
	}

	public final void updateTextOnChange(TranslateType upperType,
									TranslateType lowerType,
									TextView textView,
									TextView hintView) {

		TranslateType currentType = mTranslatePresenter.getTranslateType();
		// Acts only when the current type is neither given type. For example, under
		// CHINESE2ENGLISH the lower-pane watcher proceeds, but the upper-pane watcher does not.
		if (currentType != upperType &&
				currentType != lowerType) {
			String text = textView.getText().toString();
			setHintVisibility(text, hintView);

			// Truncating calls setText, which fires the watcher again; that second pass sees
			// exactly maxLength characters, which is not greater, so it ends there.
			if (text.length() > maxLength) {
				setTruncatedText(text, textView);
			}
		}
	}

	public final void setTruncatedText(String text,TextView textView) {
		// A 1200-character text keeps characters 0 to 999.
		textView.setText(text.substring(0, maxLength));
	}

	public final void setHintVisibility(String text, TextView hintView) {
		// Null or empty text brings the hint back; any other text hides it.
		if (TextUtils.isEmpty(text)) {
			runOnUiThread(() ->
					hintView.setVisibility(View.VISIBLE));
		} else {
			runOnUiThread(() ->
					hintView.setVisibility(View.GONE));
		}
	}

	public final String getTextString(TextView textView) {
		return textView.getText().toString();
	}

	public final void showHints() {
		// isShown is also false when an ancestor is hidden, and then the view is set visible
		// anyway.
		if (!mUpperHint.isShown()) {
			mUpperHint.setVisibility(View.VISIBLE);
		}
		if (!mLowerHint.isShown()) {
			mLowerHint.setVisibility(View.VISIBLE);
		}
	}

	public final void startRecording(boolean left) {
		mTranslatePresenter.startRecording(left);
	}

	public final void findViews() {
		mProgressBar = findViewById(ViewIds2.pb_translate_progressbar);
		mUpperText = findViewById(ViewIds2.tv_texttrans_text_box);
		mUpperSpeaker = findViewById(ViewIds2.iv_translate_speaker_upper);
		mLowerText = findViewById(ViewIds2.tv_translate_result);
		mLowerSpeaker = findViewById(ViewIds2.iv_at_speaker_below);
		mContainer = findViewById(ViewIds2.cl_layout_container);
		mUpperHint = findViewById(ViewIds2.tv_voice_hint_upper);
		mLowerHint = findViewById(ViewIds2.tv_voice_hint_below);
		mAboveScrollView = findViewById(ViewIds2.scrollview_above);
		mBelowScrollView = findViewById(ViewIds2.scrollview_below);
		mLeftVoiceTransBtn = findViewById(ViewIds2.ib_translate_btn_left);
		mRightVoiceTransBtn = findViewById(ViewIds2.ib_translate_btn_right);
	}

	public final void setTextColors() {
		mUpperText.setTextColor(getResources()
				.getColor(ColorRes.main_text_clor));
		mLowerText.setTextColor(getResources()
				.getColor(ColorRes.main_text_clor));
	}

	public final View createSpinnerView() {
		View spinnerView = LayoutInflater.from(this).
				inflate(LayoutIds.translate_select_spinner, null);
		mTransTypeSpinner = spinnerView.findViewById(ViewIds2.spinner);
		initSpinner();
		return spinnerView;
	}

	public final void initSpinner() {
		setupSpinnerAdapter();
		setSpinnerListener();
	}

	public final void setupSpinnerAdapter() {
		mTransTypeSpinner.setBackgroundColor(Color.TRANSPARENT);
		// Spinner entries come from the voice_trans_type string array, and their positions are the
		// indices used by selectSpinnerItem.
		mTypeAdapter = LanguageSpinnerAdapter.
				createFromResource(this,
						ArrayRes.voice_trans_type, LayoutIds.spinner_layout);

		mTypeAdapter.setDropDownViewResource(LayoutIds.spinner_item);
		mTransTypeSpinner.setAdapter(mTypeAdapter);
		// Pushes the dropdown 35 dp below the spinner.
		mTransTypeSpinner.
				setDropDownVerticalOffset(ScreenUtil.dp2px(this, 35.0F));
	}
}
