/*
 * Implements a voice input panel for the HciCloudIME input method, built on RelativeLayout and
 * driving the shared AsrRecorder. startVoiceInput checks the recording permission and the network,
 * installs the recorder listener, then calls showVoiceView. That shows either the inline panel or
 * a popup window and starts a session through startRecording. processVoiceData appends each final
 * result to confirmedText and replaces wordBuilder with each partial one. Stop paths wait on
 * sessionLatch while sessionStarted is set, and then finish or cancel methods clear the text and
 * hide or refresh the view, with cross-call flags kept through VoiceViewUtils.
 */
package com.velvalia.hcicloudinput.ui.asr

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.velvalia.hcicloud_recorder.AsrRecorder
import com.velvalia.hcicloud_recorder.AsrRecorderListener
import com.velvalia.hcicloud_recorder.VoiceData
import com.velvalia.hcicloudinput.R
import com.velvalia.hcicloudinput.VoiceFocusManager
import com.velvalia.hcicloudinput.service.HciCloudIME
import com.velvalia.hcicloudinput.ui.UITheme
import com.velvalia.hcicloudinput.utils.update.UpdateUtil
import com.velvalia.voiceview.view.RecognitionProgressView

import java.util.Timer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import unnamed.ConfigHolder
import unnamed.ConfirmClickListener
import unnamed.DialogKeyListener
import unnamed.ErrorRetryTask
import unnamed.FeedbackManager
import unnamed.HandleFinishRunnable
import unnamed.HideRunnable
import unnamed.LongTextClickListener
import unnamed.OptionCancelClickListener
import unnamed.OptionItemClickListener
import unnamed.OptionKeyListener
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.PunctuationClickListener
import unnamed.RecogTextRunnable
import unnamed.RestartTask
import unnamed.RootUpdateRunnable
import unnamed.ShowErrorRunnable
import unnamed.ShowToastRunnable
import unnamed.TextBuilderUtil
import unnamed.ToastHelper
import unnamed.VoiceRecorderListener
import unnamed.VoiceTipHelper
import unnamed.VoiceViewUtils
import unnamed.ViewIds
import unnamed.ViewIds2

/**
 * JvmOverloads generates the one- to four-argument constructors that layout inflation needs. The
 * class is its own click listener for the buttons wired in initViews.
 */
class VoiceInputViewKt @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {

    internal val TAG: String = VoiceInputViewKt::class.java.simpleName
    var mContext: Context? = context
    private var popWindow: PopupWindow? = null
    internal var dialog: Dialog? = null
    internal var anchorView: View? = null
    /**
     * Holds this same instance, because inflating with this as the parent returns the parent.
     */
    private var rootLayout: VoiceInputViewKt? = null

    /**
     * Points at the wave view of either the inline panel or the popup, whichever showVoiceView or
     * showPopupView chose last.
     */
    internal var progressView: RecognitionProgressView? = null
    private var popView: View? = null
    /**
     * Stays null until showVoiceView or showPopupView runs, and most methods dereference it with
     * !!.
     */
    internal var msgView: TextView? = null
    private var measuredHeight = 0

    /**
     * Filled by applyTheme and indexed by setCurrentRecog, so applyTheme must run before any
     * session starts.
     */
    private var languageSimpleNames: Array<String>? = null
    private var languageTitles: Array<String>? = null
    private var dialogBuilder: AlertDialog.Builder? = null

    internal var recogIndex: Int = -1

    /**
     * Set by startRecording. The stop paths only wait on sessionLatch while this is true.
     */
    internal var sessionStarted = false
    internal var stopFlag = false

    var voiceListener: VoiceActionListener? = null

    // 用于记录识别失败重新识别的次数
    private var retryCount: Int = 0

    private var ime: HciCloudIME? = null

    /**
     * Created once by initRecorder and handed to the recorder again on every later call.
     */
    private lateinit var asrListener: AsrRecorderListener

    private var compactMode: Boolean = false
    /**
     * Default bar count for the inline wave. applyTheme overwrites it, and compact mode uses 80%
     * of it.
     */
    private var barCount: Int = 38
    /**
     * A new latch is made for each wait because a CountDownLatch cannot be reset.
     */
    internal var sessionLatch: CountDownLatch? = null
    private val wordBuilder = StringBuilder()  // 识别中的临时文本

    init {
        // Inflating with this as the parent attaches voice_view to this layout and returns this
        // layout, so the cast holds. initViews can then find the children.
        rootLayout = LayoutInflater.from(mContext)
            .inflate(R.layout.voice_view, this) as VoiceInputViewKt
        initViews()
    }

    /**
     * The index goes both to the recorder and into languageSimpleNames, so it must be within that
     * array. An index out of range throws.
     */
    internal fun setCurrentRecog(index: Int) {
        AsrRecorder.get().mCurrentRecog = index
        val optionButton = findViewById<Button>(ViewIds2.btn_speak_option)
        optionButton!!.setText(languageSimpleNames!![index])
    }

    /**
     * Read only by showVoiceView, so a change takes effect on the next panel shown.
     */
    fun setCompactMode(compact: Boolean) {
        this.compactMode = compact
    }

    /**
     * Stops as a user stop: it sets the flags, clears the message and both builders, and waits up
     * to 2000 ms if a session is open. It then stops the transfer with isEnd false.
     */
    fun awaitSessionAndStop() {
        // 默认为用户手动停止
        VoiceViewUtils.setUserStop(true)
        // finishRecognition and cancelRecognition read this flag to refresh the root instead of
        // hiding the view.
        VoiceViewUtils.setFinishing(true)
        msgView!!.text = ""
        clearBuilders()

        if (sessionStarted) {
            sessionLatch = CountDownLatch(1)
            Log.d(TAG, "请稍后startSession: ...")
            try {
                // The await result is ignored, so after the timeout stopping goes ahead whether or
                // not the latch was counted down.
                sessionLatch?.await(2000, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        stopRecording(false)
    }

    // 释放对外部对象的引用
    fun detachListeners() {
        anchorView = null
        voiceListener = null
    }

    // 恢复语音View
    fun resumeVoiceView() {
        // Clears the user-stop flag first. It restarts only while this view is visible, because
        // rootLayout is this view.
        VoiceViewUtils.setUserStop(false)
        val root = rootLayout
        if (root != null && root.visibility == View.VISIBLE) {
            startRecording()
        }
    }

    /**
     * 显示快捷设置对话框
     */
    fun showSettingDialog() {
        // Builds the quick-setting dialog. anchorView must already be set by startVoiceInput,
        // because its window token is used below.
        dialogBuilder = AlertDialog.Builder(mContext)
        dialogBuilder!!.setTitle(R.string.asr_setting)
        val view = View.inflate(mContext, R.layout.view_asr_quick_setting, null)
        // 是否长文本输入
        val rl_long_text_mode = view.findViewById<View>(
            R.id.rl_long_text_mode
        ) as RelativeLayout
        val rl_punctuation = view.findViewById<View>(R
            .id.rl_punctuation) as RelativeLayout
        val cb_asr_quick_setting_long_text_mode =
            view.findViewById<View>(R.id.cb_asr_quick_setting_long_text_mode) as CheckBox
        val settings = ConfigHolder.getInstance().current

        // The checkbox starts from the stored long-text setting. One listener is shared by the row
        // and the box, so a tap on either behaves the same.
        cb_asr_quick_setting_long_text_mode.isChecked = settings.isLongTextMode
        val longTextClickListener =
            LongTextClickListener(cb_asr_quick_setting_long_text_mode)
        cb_asr_quick_setting_long_text_mode.setOnClickListener(longTextClickListener)
        rl_long_text_mode.setOnClickListener(longTextClickListener)

        // 标点设置
        // 显示文本
        val punctuationTitles = mContext!!.resources
            .getStringArray(R.array.setting_asr_punctuation_list_titles)
        // This index selects into the punctuation titles array and must lie within it.
        val titleIndex = ConfigHolder.getInstance().current.punctuationIndex()
        val asrQuickSettingSummary =
            view.findViewById<View>(R.id.tv_asr_quick_setting_summary) as TextView
        asrQuickSettingSummary.text = punctuationTitles[titleIndex]

        rl_punctuation.setOnClickListener(PunctuationClickListener(this))

        dialogBuilder!!.setView(view)

        dialogBuilder!!.setCancelable(true)
        dialogBuilder!!.setPositiveButton("确定", ConfirmClickListener(this))
        dialogBuilder!!.setOnKeyListener(DialogKeyListener(this))
        // Kept in the field so that onDetachedFromWindow and hideVoiceView can dismiss it later.
        dialog = dialogBuilder!!.create()

        val dialogWindow = dialog!!.window
        val lp = dialogWindow!!.attributes

        // The anchor's token and the attached-dialog type put the dialog window under the anchor
        // view's window. FLAG_DIM_BEHIND with 0.5 dims what lies behind it.
        lp.token = anchorView!!.windowToken
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
        lp.dimAmount = 0.5f
        dialogWindow.attributes = lp
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // Outside touches do not dismiss it. The back key still reaches DialogKeyListener, and the
        // confirm button reaches ConfirmClickListener.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    /**
     * A click on the root or the restart text toggles recognition: a user-stopped session
     * restarts, and a running one is stopped after a short wait. A null view does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            null -> {
            }
            R.id.rlroot, R.id.tv_click_restart -> {
                if (VoiceViewUtils.isUserStop()) {
                    VoiceViewUtils.setRestartPending(false)
                    startRecording()
                } else {
                    // Pop mode is set before stopping, so handleFinish takes its early return and
                    // only clears the builders.
                    VoiceViewUtils.setPopMode(true)
                    if (sessionStarted) {
                        sessionLatch = CountDownLatch(1)
                        Log.d(TAG, "请稍后startSession: ...")
                        try {
                            // Same wait as in awaitSessionAndStop, but capped at 800 ms.
                            sessionLatch?.await(800, TimeUnit.MILLISECONDS)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    stopRecording(false)
                }
            }
            R.id.btn_speak_close -> {
                // 取消录音，直接隐藏
                cancelRecognition()
                notifyVoiceBack()
            }
            // 选择语言
            R.id.btn_speak_option -> {
                // 先停止录音
                awaitSessionAndStop()
                // Recording is stopped before the language dialog opens, so no session runs while
                // the user chooses.
                showOptionDialog()
            }
            // 设置
            R.id.btn_speak_setting -> {
                awaitSessionAndStop()
                showSettingDialog()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // A dialog still showing is dismissed so that it does not outlive this view's window.
        super.onDetachedFromWindow()
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Records the exact height, or 0 for other modes.
        measuredHeight = resolveMeasuredSize(heightMeasureSpec)
    }

    // 发送消息，更新Root布局
    fun postRootUpdate() {
        // Posts to this view's own queue, because rootLayout is this view, so the update runs on
        // the main thread.
        rootLayout?.post(RootUpdateRunnable(this))
    }

    /**
     * sessionStarted must be set before anything else, because awaitSessionAndStop and onClick only
     * wait on the latch when it is true. ime must already be set through setIME, and msgView by
     * showVoiceView or showPopupView, or the !! calls below throw.
     */
    fun startRecording() {
        // 一定要标明开启了此session
        sessionStarted = true
        VoiceViewUtils.setFinishing(false)
        VoiceViewUtils.setUserStop(false)
        voiceListener?.recogFinish()
        // The language index from settings goes to the recorder and the option button. This needs
        // languageSimpleNames from applyTheme.
        setCurrentRecog(ConfigHolder.getInstance().current.languageIndex())
        AsrRecorder.get().setLongtextMode(ConfigHolder.getInstance().current.isLongTextMode)
        // Pop mode is copied into the recorder before the start and cleared right after it, so the
        // flag affects only this session.
        AsrRecorder.get().isPopMode = VoiceViewUtils.isPopMode()
        AsrRecorder.get().fromVoiceNote = false
        AsrRecorder.get().startAudioTrans()
        // 语音识别状态为激活
        VoiceViewUtils.setVoiceActive(true)
        VoiceViewUtils.setPopMode(false)
        VoiceViewUtils.setPunctuationIndex(ConfigHolder.getInstance().current.punctuationIndex())
        // Stores the character before the cursor from the IME, which is why setIME must come
        // first.
        VoiceViewUtils.setCharBeforeCursor(ime!!.charBeforeCursor)
        msgView!!.setText("请说话")
    }

    /**
     * 动态设置视图高度
     */
    fun setViewHeight(height: Int) {
        // layoutParams is non-null only once the view has a parent. Assigning it back asks for a
        // new layout.
        val rootParams: ViewGroup.LayoutParams = layoutParams
        rootParams.height = height
        layoutParams = rootParams
    }

    fun showToastRes(@StringRes resId: Int){
        // Posting runs the toast on the main thread whatever thread calls this method, such as
        // handleErrorCode.
        post(ShowToastRunnable(this, resId))
    }

    fun finishRecognition() {
        // isEnd is true here, unlike the cancel and stop paths, which pass false.
        stopRecording(true)
        clearBuilders()
        // Resets the punctuation placeholder to a comma for the next session.
        VoiceViewUtils.addPunctuation("，")
        // With a listener attached and finishing set by awaitSessionAndStop, the panel stays up
        // and only the root is refreshed. Otherwise the wave is released and the view hidden.
        if (voiceListener != null && VoiceViewUtils.isFinishing()) {
            VoiceViewUtils.setUserStop(false)
            postRootUpdate()
            msgView!!.text = ""
            return
        }
        VoiceViewUtils.releaseProgress(progressView)
        msgView!!.text = ""
        visibility = View.GONE
    }

    fun handleFinish() {
        // The emptiness check guarantees at least one character, so substring cannot throw. For
        // example, confirmed "你好" plus partial "吗" gives "你好吗", and the last text is "吗".
        if (!isTextEmpty()) {
            val text = confirmedText.toString() + wordBuilder.toString()
            VoiceViewUtils.setLastText(text.substring(text.length - 1))
        }
        // In pop mode the builders are cleared and neither runnable is posted.
        if (VoiceViewUtils.isPopMode()) {
            clearBuilders()
            return
        }
        val settings = ConfigHolder.getInstance().current
        if (settings.isLongTextMode) {
            clearBuilders()
            VoiceViewUtils.setVoiceActive(false)
            Log.d(TAG, "handleFinish:VoiceViewUtils.userStopRecog= " + VoiceViewUtils.isUserStopRecog())
            // startVoiceInput sets this flag to its popMode argument, so the finish runnable is
            // posted only for sessions started that way.
            if (VoiceViewUtils.isUserStopRecog()) {
                post(HandleFinishRunnable(this))
            }
        } else {
            // In short-text mode every finish posts the hide runnable to the main thread.
            post(HideRunnable(this))
        }
    }

    // 隐藏语音View
    fun hideVoiceView() {
        // The view is only acted on while visible. finishRecognition may keep it up when finishing
        // is set, so it is hidden explicitly afterwards.
        if (visibility == View.VISIBLE) {
            finishRecognition()
            visibility = View.GONE
            // 关闭弹窗
            if (dialog != null) {
                dialog!!.dismiss()
            }
            voiceListener?.recogFinish()
        }
    }

    /**
     * 初始化录音机
     */
    fun initRecorder() {
        // The recorder is initialized on every call. The listener is built only on the first call
        // and reinstalled after that.
        AsrRecorder.get().initAsrRecorder(mContext!!)
        if (::asrListener.isInitialized) {
            AsrRecorder.get().setListener(asrListener)
            return
        }
        asrListener = VoiceRecorderListener(this)
        AsrRecorder.get().setListener(asrListener)
    }

    /**
     * 初始化View
     */
    fun initViews() {
        // Runs from init right after inflation. It wires the five clickable children to onClick
        // and prepares the popup window.
        val rlroot = findViewById<View>(
            ViewIds.rlroot
        ) as RelativeLayout
        rlroot.setOnClickListener(this)
        val click_restart = findViewById<View>(
            ViewIds2.tv_click_restart
        ) as TextView
        click_restart.setOnClickListener(this)

        val btnSpeakClose = findViewById<View>(
            ViewIds2.btn_speak_close
        ) as ImageButton
        btnSpeakClose.setOnClickListener(this)
        val btnSpeakOption = findViewById<View>(
            ViewIds2.btn_speak_option
        ) as Button
        btnSpeakOption.setOnClickListener(this)

        val btnSpeakSetting = findViewById<View>(
            ViewIds2.btn_speak_setting
        ) as ImageButton
        btnSpeakSetting.setOnClickListener(this)

        // The popup window and its content are created once. showPopupView later reads the message
        // and wave views from popView.
        popWindow = PopupWindow(mContext)
        // 声波view
        popView = View.inflate(mContext, R.layout.voice_view_pop, null)
        popWindow?.setContentView(popView)
    }

    /**
     * Declared after the init block, so it is initialized only after init runs. Code reached from
     * init must not use it.
     */
    private val confirmedText: StringBuilder = StringBuilder()      // 已识别文本

    // 可以存在已识别文本为空，临时文本不为空的情况
    fun isTextEmpty(): Boolean {
        // Either builder alone makes this false. For example, empty confirmed text with partial
        // text "今天" is not empty.
        return confirmedText.isEmpty() && wordBuilder.isEmpty()
    }

    fun processVoiceData(voiceData: VoiceData) {
        Log.d(TAG, "LQ processVoiceData: ${voiceData.result.text}")
        // A final result is formatted and appended to confirmedText. A partial result replaces
        // wordBuilder, so it holds only the latest hypothesis.
        if (voiceData.isIs_final) {
            // 对最终识别结果进行格式化处理
            val text = VoiceViewUtils.formatText(voiceData.result!!.text)
            confirmedText.append(text)
            voiceListener?.recording(text)
            voiceListener?.recogFinish()
        } else {//final = false
            // The previous partial text is cleared before the new one is appended, so hypotheses
            // never pile up.
            wordBuilder.setLength(0)
            wordBuilder.append(voiceData.result!!.text)
            val text = wordBuilder.toString()

            if (!text.isEmpty()) {
                // While a restart is pending, partial text is not submitted for the tip check, but
                // the listener still receives it.
                if (!VoiceViewUtils.isRestartPending()) {
                    submitRecogText(wordBuilder.toString())
                }
                voiceListener?.recording(VoiceViewUtils.formatText(wordBuilder.toString()))
            }
        }

        val settings = ConfigHolder.getInstance().current
        // The message reads "tap the blank area to finish" in long-text mode outside pop mode, and
        // "recognizing" otherwise.
        if (settings.isLongTextMode && !VoiceViewUtils.isPopMode()) {
            msgView!!.text = "点击空白区域结束识别"
        } else {
            msgView!!.text = "识别中"
        }
    }

    /**
     * 显示Toast提示
     *
     * @param tipMessage
     * 提示语句，字符串类型
     */
    fun showTipMessage(tipMessage: String) {
        ToastHelper.show(mContext, anchorView, tipMessage)
    }

    // 停止录音
    fun stopRecording(isEnd: Boolean) {
        // isEnd is passed straight to the recorder. Only finishRecognition passes true.
        AsrRecorder.get().stopAudioTrans(isEnd)
    }

    // 识别语言选择弹窗
    fun showOptionDialog() {
        // Builds the single-choice language dialog preselected at the recorder's current index.
        // The window is set up the same way as in showSettingDialog, so anchorView must be set.
        dialogBuilder = AlertDialog.Builder(mContext)
        dialogBuilder?.setTitle(R.string.voice_input_option_title)

        dialogBuilder?.setSingleChoiceItems(
            languageTitles,
            AsrRecorder.get().mCurrentRecog,
            OptionItemClickListener(this)
        )

        dialogBuilder?.setCancelable(true)

        dialogBuilder?.setPositiveButton("取消", OptionCancelClickListener(this))
        dialogBuilder?.setOnKeyListener(OptionKeyListener(this))
        dialog = dialogBuilder?.create()

        val dialogWindow = dialog!!.window
        val lp = dialogWindow!!.attributes
        lp.token = anchorView!!.windowToken
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
        lp.dimAmount = 0.5f
        dialogWindow.attributes = lp
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.show()
    }

    /**
     * 提交识别中的文本
     *
     * @param recogText
     */
    fun submitRecogText(recogText: String) {
        try {
            // Records whether VoiceTipHelper matches the text for the current language, and posts
            // RecogTextRunnable only on a match. Any exception is printed and swallowed.
            VoiceViewUtils.setRecogResult(VoiceTipHelper.containsFiltered
            (AsrRecorder.get().mCurrentRecog, recogText))
            if (VoiceViewUtils.isRecogResult()) {
                post(
                    RecogTextRunnable(this)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun applyTheme(theme: UITheme) {
        // Theme values are looked up by resource name. The float is truncated, so 30.9 would give
        // 30 bars. It takes effect on the next showVoiceView.
        val v = theme.getFloat(resources.getResourceName(R.dimen.asr_bar_count))
        barCount = v.toInt()

        val btnSpeakClose = findViewById<View>(
            ViewIds2.btn_speak_close
        ) as ImageButton
        btnSpeakClose.setImageDrawable(theme.getDrawable("asr_close_selector"))

        val btnSpeakOption = findViewById<View>(
            ViewIds2.btn_speak_option
        ) as Button
        btnSpeakOption.background = theme
            .getDrawable(mContext!!.resources.getResourceName(R.drawable.asr_setting_bg_selector))
        btnSpeakOption.setTextColor(theme.getColorInt(mContext!!.resources.getResourceName(R.color.asr_text_color_gray_dark)))

        val btnSpeakSetting = findViewById<View>(
            ViewIds2.btn_speak_setting
        ) as ImageButton
        btnSpeakSetting.background = theme
            .getDrawable(mContext!!.resources.getResourceName(R.drawable.asr_setting_bg_selector))
        btnSpeakSetting.setImageDrawable(theme.getDrawable(mContext!!.resources.getResourceName(R.drawable.icon_asr_setting)))

        rootLayout!!.findViewById<View>(R.id.rlroot)!!
            .setBackgroundColor(theme.getColorInt("asr_bg"))

        // The language arrays are loaded here, which is why setCurrentRecog below and
        // startRecording can index them.
        languageTitles = mContext!!.resources.getStringArray(R.array.setting_asr_language_list_titles)
        languageSimpleNames = mContext!!.resources.getStringArray(R.array.setting_asr_language_list_simple)

        setCurrentRecog(AsrRecorder.get().mCurrentRecog)
    }

    /**
     * 显示语音识别视图
     *
     * @param height
     * 语音识别视图的高度
     * @param anchorView
     * 弹窗和提示所依附的View
     */
    fun startVoiceInput(height: Int, anchorView: View, popMode:Boolean, location: IntArray?): Boolean {
        // Resets the per-session state and remembers the anchor before the permission check,
        // because the permission toast uses the anchor.
        VoiceViewUtils.setUserStopRecog(popMode)
        retryCount = 0

        this.anchorView = anchorView
        // 如果应用没有录音权限提示并请求权限
        if (!PermissionHelper.hasPermission(mContext)) {
            // Without permission it shows a prompt, requests permission through a callback and
            // returns false, without touching the recorder.
            ToastHelper.show(mContext, this.anchorView, "缺少录音权限，请按提示授予权限")
            PermissionHelper.requestPermission(mContext, PermissionCallback(this))
            return false
        }

        // The recorder and its listener are set up before the network check. When the network is
        // missing, only a toast is shown and false is returned.
        initRecorder()
        var bStarted = false
        if (UpdateUtil.isNetworkAvailable(mContext)) {
            FeedbackManager.getInstance().vibrateShort()
            showVoiceView(height, popMode, location)
            bStarted = true
        } else {
            showToastRes(R.string.voice_input_tip)
        }
        return bStarted
    }

    // 显示语音识别视图
    fun showVoiceView(height: Int, popMode: Boolean, location: IntArray?) {
        // The inline path sizes this view and uses its own message and wave children, while pop
        // mode uses the popup's children. Both paths then start recording.
        Log.d(TAG, "showVoiceView: ispopMode=$popMode")
        // 初始用逗号进行占位
        VoiceViewUtils.addPunctuation("，")
        if (!popMode) {
            setViewHeight(height)
            msgView = rootLayout!!.findViewById<View>(
                R.id.tv_voice_msg
            ) as TextView?
            progressView = findViewById<View>(
                R.id.voice_wave
            ) as RecognitionProgressView?
            var bars = barCount
            // In compact mode the bar count is cut to 80% and truncated, so 38 bars become 30.
            if (compactMode) {
                // 80% for compact UI
                bars = (barCount * 0.8).toInt()
            }
            configureWaveView(bars, 96)
            visibility = View.VISIBLE
        } else {
            // Recording starts afterwards even if showPopupView shows nothing because location is
            // null.
            showPopupView(location)
        }
        startRecording()
        VoiceTipHelper.refreshSpecialDay()
    }

    // 让外界决定是否回到键盘
    fun notifyVoiceBack() {
        voiceListener?.onVoiceBack()
    }

    fun showPopupView(location: IntArray?) {
        // Switches msgView and progressView to the popup's children, so later text updates go to
        // the popup.
        msgView = popView!!.findViewById<View>(R.id.tv_voice_msg) as TextView?
        progressView = popView!!
            .findViewById<View>(R.id.voice_wave) as RecognitionProgressView?

        configureWaveView(24, 69)
        // Clipping is disabled so that the popup can be placed at the given coordinates even if it
        // would extend past the screen edges.
        popWindow!!.isClippingEnabled = false
        popWindow!!.width = mContext!!.resources.getDimensionPixelSize(R.dimen.asr_pop_width)
        popWindow!!.height = mContext!!.resources.getDimensionPixelSize(R.dimen.asr_pop_height)

        popWindow!!.setBackgroundDrawable(resources.getDrawable(R.drawable.key_normal))
        val anchorWidth = anchorView!!.width
        // Centers the popup on the anchor horizontally. For example, anchor width 200 and popup
        // width 120 give an offset of 40, which is added to location[0].
        val offsetX = (anchorWidth - popWindow!!.width) / 2
        // With a null location the popup is not shown at all.
        if (location != null) {
            popWindow!!.showAtLocation(
                anchorView, Gravity.NO_GRAVITY, offsetX + location[0],
                location[1])
        }
    }

    /**
     * 配置声波View的样式参数和动画效果
     */
    fun configureWaveView(barCount: Int, maxHeightDp: Int) {
        // The bar style is set before play() starts the animation. Every call is skipped while
        // progressView is null.
        val color = mContext!!.resources.getColor(R.color.main_blue)
        progressView?.setBarsCount(barCount)
        progressView?.setSingleColor(color)
        progressView?.setCircleRadiusInDp(1.5f)
        progressView?.setSpacingInDp(5)
        progressView?.setIdleStateAmplitudeInDp(1)
        progressView?.setRotationRadiusInDp(10)
        progressView?.setBarMaxHeightInDp(maxHeightDp)
        progressView?.play()
    }

    fun setIME(ime: HciCloudIME) {
        this.ime = ime
    }

    /**
     * 清空Builder相关的方法
     */
    fun clearBuilders() {
        // Clears both the partial and the confirmed text, so isTextEmpty returns true afterwards.
        TextBuilderUtil.clear(wordBuilder)
        TextBuilderUtil.clear(confirmedText)
    }

    fun dismissPopup() {
        // Acts only while the popup is showing. It then stops the transfer without ending it,
        // releases the voice focus and resets the wave.
        val popup = popWindow
        if (popup != null) {
            if (popup.isShowing) {
                popup.dismiss()
                stopRecording(false)
                VoiceFocusManager.getInstance().releaseFocus()
                VoiceViewUtils.releaseProgress(progressView)
            }
        }
    }

    /**
     * 关闭当前语音识别栏
     */
    fun cancelRecognition() {
        // Works like finishRecognition, except that the transfer is stopped with isEnd false.
        stopRecording(false)
        clearBuilders()

        VoiceViewUtils.addPunctuation("，")

        if (voiceListener != null && VoiceViewUtils.isFinishing()) {
            VoiceViewUtils.setUserStop(false)
            postRootUpdate()
            msgView!!.text = ""
            return
        }
        // 重置声波
        VoiceViewUtils.releaseProgress(progressView)
        msgView!!.text = ""
        visibility = View.GONE
    }

    fun handleErrorCode(errorCode: Int) {
        // Code 5 shows a toast and stops. Code 9 schedules a retry after 800 ms without counting
        // it, then stops.
        if (errorCode == 5) {
            showToastRes(R.string.language_not_available)
        } else if (errorCode == 9){
            Log.d(TAG, resources.getString(R.string.retry))
            Timer().schedule(ErrorRetryTask(this), 800)
        } else {
            // 最多重新识别三次，每次间隔800ms
            if (retryCount < 3) {
                // Other codes restart after 800 ms and return before stopping. Failures one to
                // three raise retryCount from 0 to 3, and the fourth resets it and shows the
                // failure toast.
                Timer().schedule(RestartTask(this), 800)
                retryCount++
                return
            } else {
                retryCount = 0
                // 超过重新识别次数提示
                showToastRes(R.string.net_or_server_failed)
                postRootUpdate()
            }
        }

        // Reached for codes 5 and 9 and after retries are used up, but not when a restart has been
        // scheduled.
        stopRecording(false)
    }

    /**
     * 仅在EXACTLY模式下返回测量的高度，否则为0
     */
    fun resolveMeasuredSize(heightMeasureSpec: Int): Int {

        // 获取该View的高度
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        // For example, EXACTLY 500 returns 500, while AT_MOST 500 or UNSPECIFIED returns 0.
        val height = MeasureSpec.getSize(heightMeasureSpec)

        val measuredHeight: Int = if (mode != MeasureSpec.EXACTLY)
            0 else height
        return measuredHeight
    }

    fun postErrorInfo(errorType: Int, msg: String?) {
        // Posting moves the error display to the main thread, with the type and a message that may
        // be null.
        post(ShowErrorRunnable(this, errorType, msg)
        )
    }

}
