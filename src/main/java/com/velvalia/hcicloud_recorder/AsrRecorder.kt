/*
 * Runs one shared session of speech-to-text: it captures microphone audio, queues it, streams it
 * to a recognition SDK session, and reports results, errors and silence warnings to a single
 * AsrRecorderListener. Callers obtain the instance with get(), call initAsrRecorder, then
 * startAudioTrans, which opens an SDK session. Only when the SDK's onStart callback reports code 0
 * does capture start and the worker thread begin draining dataQueue into the engine.
 * stopAudioTrans, phone-focus loss and releaseAsrRecorder end the flow, and error code 13 triggers
 * a delayed automatic session restart. The volatile endRecognizing flag, the state enum and the
 * stopped flag coordinate the caller's thread, SDK callbacks and pool threads.
 */
package com.velvalia.hcicloud_recorder

import android.content.Context
import android.media.AudioManager
import android.media.AudioRecord
import com.alibaba.fastjson.JSON
import com.velvalia.hcicloudinput.R
import com.velvalia.hcicloudinput.VoiceFocusManager
import com.velvalia.hcicloudinput.common.tools.ToastUtils
import com.velvalia.sdk.asr.FreetalkEvent
import com.velvalia.sdk.asr.FreetalkResult
import com.velvalia.sdk.asr.FreetalkStream
import com.velvalia.sdk.asr.IFreetalkHandler
import com.velvalia.sdk.asr.Warning
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.Fw
import unnamed.LogUtil

class AsrRecorder private constructor() {

    /**
     * Buffer between the capture runnable, which fills it, and the recognize loop, which drains
     * it. It is created only on the first initAsrRecorder, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataQueue: LinkedBlockingQueue<ByteArray>

    private val androidRecorder by lazy { AndroidRecorder() }

    @Volatile
    private var endRecognizing = true

    /**
     * Set just before endRecognizing is raised, so the loop thread reads the current value when it
     * calls stopRecord after leaving the loop.
     */
    private var needCancel = false

    private lateinit var audioTransHandler: FreeTalkCallBack

    /**
     * Holds the pending one-second reconnect from handleNetError. Both start and stop cancel it so
     * a stale retry cannot reopen a session.
     */
    private var timer: Timer? = null

    /**
     * Guards against the SDK's onStart arriving after the user already stopped.
     * startAudioTransInternal returns early while this is true.
     */
    private var stopped = true

    var isPopMode = false

    var isLongMode = false

    var fromVoiceNote = false

    private var currentProperty = SDKConstants.DEFAULT_PROPERTY

    var TAG = "AsrRecorder"

    private var listener: AsrRecorderListener? = null

    fun setListener(listener: AsrRecorderListener) {
        this.listener = listener

    }


    private var state = AsrRecorderState.UNINITIALIZED
    /**
     * Index into SDKConstants.PropertyList, used by getProperty unless fromVoiceNote is set.
     */
    var mCurrentRecog = 0
    private lateinit var context: Context


    enum class AsrRecorderState {
        RECORDING,      // 转写未开始
        RECOGNIZING,    // 正在转写
        IDLE,           // 转写完成
        UNINITIALIZED   // 未初始化
    }

    private fun initFocusObserver() {
        with(VoiceFocusManager.getInstance()) {
            init(context)
            setFocusLossListener(object : VoiceFocusManager.OnFocusLossListener {
                override fun OnFocusLoss(focus: Int) {

                    // 当前录音期间 插入电话焦点会丢失
                    if (focus == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        // Passing false lets the recognizer finish normally instead of cancelling,
                        // so text already spoken can still be delivered.
                        stopAudioTrans(false)
                    }
                }
            })
        }
    }

    /**
     * 初始化语音录制和识别
     * @param context context
     *
     */
    fun initAsrRecorder(context: Context) {

        // Any later call only updates the context; listeners, queue and handler are created again
        // only after releaseAsrRecorder resets the state to UNINITIALIZED.
        LogUtil.a(TAG, "initAsrRecorder start${this.state}")

        this.context = context

        // 首次调用，初始化各个实例
        if (this.state == AsrRecorderState.UNINITIALIZED) {

            // 监听电话
            initFocusObserver()

            // 初始化AndroidRecorder
            initAndroidRecorder()

            // 线程池初始化
            ThreadPoolManager.get().init()

            // 相对于录音的大小，queue不能太小
            dataQueue = LinkedBlockingQueue(50)
            audioTransHandler = FreeTalkCallBack(this)
            // IDLE here marks the instance as initialized, which makes later init calls skip this
            // block.
            this.state = AsrRecorderState.IDLE
            ToastUtils.show("录音机正在初始化...")
        }

        LogUtil.a(TAG, "initAsrRecorder  end")
    }


    /**
     * 结束并且销毁录音机和引擎
     */
    fun releaseAsrRecorder() {

        // Only an active session is stopped, with cancel, before the engine and pool are torn
        // down.
        if (this.state != AsrRecorderState.IDLE && this.state != AsrRecorderState.UNINITIALIZED) {
            stopAudioTrans(true)
        }
        LogUtil.a(TAG, "releaseAsrRecorder start")

        // 设置状态
        this.state = AsrRecorderState.UNINITIALIZED

        // 移除监听
        this.removeListener()

        // 释放录音机
        releaseAndroidRecorder()

        // 释放引擎
        AudioTransSdk.get().endSession()

        // 停止线程池
        ThreadPoolManager.get().shutdown()

        // 既然录音机销毁了 那么电话监听也不需要了
        releaseFocusObserver()
        LogUtil.a(TAG, "releaseAsrRecorder end")
    }

    fun removeListener() {
        listener = null

    }


    // -----------------------------------------------------------
    // audio
    // -----------------------------------------------------------

    /**
     * 初始化安卓录音机 音频数据回调给到 AsrRecorderListener
     */

    private fun initAndroidRecorder() {

        // Forwards every recorder callback to the listener and ties the silence detector's
        // lifetime to the recorder's begin and stop events.
        androidRecorder.setVoiceStateListener(object : VoiceStateListener {
            override fun onError(msg: String) {
                listener?.onAudioError(msg)
            }

            override fun onEvent(event: AsrRecorderEvent) {

                listener?.onRecorderEventChange(event)

                when (event) {
                    AsrRecorderEvent.EVENT_RECORDER_BEGIN_RECORD ->// 开始录音，初始化声音检测
                        GlobalScope.launch(Fw.b()) {
                            SoundTest.initSoundTest(soundTestListener)
                        }

                    AsrRecorderEvent.EVENT_RECORDER_STOP_RECORD ->
                        GlobalScope.launch(Fw.b()) {
                            SoundTest.releaseSoundTest()
                        }

                    else -> {
                    }
                }

            }


            override fun onRecording(voiceData: ByteArray) {
                listener?.onRecorderRecording(voiceData)
                // Each captured chunk also feeds the volume and silence detector, which reports
                // back through soundTestListener.
                SoundTest.testSound(voiceData)
            }
        })
    }

    private fun releaseAndroidRecorder() {
        androidRecorder.setVoiceStateListener(null)
    }

    /**
     * Relays detector alerts to whatever listener is current, so it stays valid after setListener
     * swaps listeners.
     */
    val soundTestListener = object : SoundTest.SoundListener {

        override fun onSilenceLimit() {
            listener?.onSilenceLimit()
        }

        override fun onSilenceWaring() {
            listener?.onSilenceWaring()
        }

        override fun onVoiceLow() {
            listener?.onVoiceLow()
        }
    }


    private fun startRecord(): Boolean {

        // Returning false here surfaces as onAudioError in startAudioTransInternal.
        if (!androidRecorder.startRecorder(dataQueue)) {

            return false
        }

        // When capture is already running, as after a code-13 reconnect, the existing capture
        // runnable keeps feeding dataQueue. No second runnable or focus request is started.
        if (androidRecorder.audioRecorderState == AudioRecord.RECORDSTATE_RECORDING) {

            return true
        }

        // 监听电话 需要清空状态
        VoiceFocusManager.getInstance().requestFocus()

        // 开启监听电话
        VoiceFocusManager.getInstance().startListening()

        // The recorder object is itself the runnable that reads the mic and offers chunks into
        // dataQueue.
        ThreadPoolManager.get().execute(androidRecorder)

        return true
    }

    // -----------------------------------------------------------
    // net
    // -----------------------------------------------------------

    private fun checkNetState(): Boolean {
        return if (!CommonUtils.isNetworkAvailable(context)) {
            // Code 400 is reported both here and, by the caller, through onTransStart.
            listener?.onTransError(400, context.getString(R.string.network_error_please_check))
            false
        } else
            true
    }

    private fun getProperty(): String {
        // A voice-note session always uses the meeting property. Otherwise mCurrentRecog must be a
        // valid index into PropertyList.
        return if (fromVoiceNote) {
            SDKConstants.SPEAK_CHINESE
        } else
            SDKConstants.PropertyList[mCurrentRecog]
    }

    private fun parseJson(json: String): VoiceData {
        return JSON.parseObject(json, VoiceData::class.java)
    }

    // -----------------------------------------------------------
    // Engine
    // -----------------------------------------------------------

    fun retryConnect(property: String): Boolean {
        return false
    }

    /**
     * 开始录音转写
     * @param trueRecord 是否为真实录音
     *
     */
    fun startAudioTrans(trueRecord: Boolean = true) {

        LogUtil.a(TAG, "startAudioTrans start")
        if (!checkNetState()) {
            // Returning before stopped is cleared leaves any late onStart from an old session
            // ignored.
            listener?.onTransStart(400)
            return
        }
        stopped = false

        timer?.cancel()
        // Only opens the SDK session. Recording waits for FreeTalkCallBack.onStart with code 0.
        prepareRecognize(getProperty(), trueRecord)
        LogUtil.a(TAG, "startAudioTrans end")
    }

    /**
     * 录音引擎开始
     */
    fun startAudioTransInternal() {

        // Drops a successful onStart that arrives after stopAudioTrans.
        if (stopped) return

        LogUtil.a(TAG, "startAudioTransInternal start")
        if (!startRecord()) {
            listener?.onAudioError(context.getString(R.string.audio_error))
            return
        }

        startRecognize()
    }

    /**
     * 停止录音和识别
     * @param needCancel Boolean
     */
    fun stopAudioTrans(needCancel: Boolean) {

        LogUtil.a(TAG, "stopAudioTrans start")

        timer?.cancel()
        stopped = true

        // Capture is stopped even if recognition never reached RECOGNIZING.
        if (state == AsrRecorderState.RECOGNIZING || androidRecorder.audioRecorderState == AudioRecord.RECORDSTATE_RECORDING) {

            // Assigned before stopRecognize so the volatile write to endRecognizing publishes it
            // to the loop thread.
            this.needCancel = needCancel

            stopRecognize()

            androidRecorder.stop()

            VoiceFocusManager.getInstance().abandonFocus()
            // 停止监听电话 需要清空状态
            VoiceFocusManager.getInstance().stopListening()
        }

        LogUtil.a(TAG, "stopAudioTrans stop")
    }


    /**
     * 发送数据到引擎
     */
    private fun startRecognize() {

        // A second start while a loop is already running reports -200 instead of spawning another
        // drain loop.
        if (state == AsrRecorderState.RECOGNIZING) {
            listener?.onTransStart(-200)
            return
        }

        state = AsrRecorderState.RECOGNIZING

        ThreadPoolManager.get().execute(object : Runnable {
            override fun run() {

                endRecognizing = false
                // 从缓存区循环拿录音数据传递给 speechEngine
                while (!endRecognizing) {
                    // poll does not block, so the loop re-checks endRecognizing between chunks.
                    // Chunks still queued when the flag flips are not sent.
                    var buffer: ByteArray? = dataQueue.poll()

                    if (buffer != null) {
                        AudioTransSdk.get().recognizeRealTime(buffer)
                    }
                }
                // Runs on the loop thread only after the loop exits, so the SDK is told to stop
                // after the last chunk it was given.
                AudioTransSdk.get().stopRecord(needCancel)
            }

        })


    }

    private fun stopRecognize() {

        endRecognizing = true
        // State drops to IDLE at once, while the loop thread may still be finishing its last
        // recognizeRealTime call.
        state = AsrRecorderState.IDLE

    }

    /**
     * 初始化 AudioTransSdk
     */
    private fun prepareRecognize(property: String, trueRecord: Boolean = false) {

        // A blank property, as in the reconnect path, falls back to DEFAULT_PROPERTY. For example,
        // prepareRecognize("") opens the session with DEFAULT_PROPERTY and trueRecord false.
        currentProperty = if (!property.isBlank()) property else SDKConstants.DEFAULT_PROPERTY
        AudioTransSdk.get().startSession(SdkConfig(currentProperty, trueRecord), audioTransHandler)
    }


    /**
     * Receives SDK callbacks and routes them back into the owning recorder; its onStart success is
     * the step that actually launches capture and recognition.
     */
    class FreeTalkCallBack(private val asrRecorder: AsrRecorder) : IFreetalkHandler {

        override fun onEnd(stream: FreetalkStream?, reason: Int) {
            LogUtil.a("[onEnd] FreetalkStream 识别会话结束, reason = $reason\n s = ${stream!!.hashCode()}")

            asrRecorder.listener?.onTransEnd(reason)

        }

        override fun onError(stream: FreetalkStream?, code: Int) {
            LogUtil.a("[onError] FreetalkStream 识别失败，code = $code")
            // Reconnect handling runs before the listener hears onTransEnd with the same code.
            asrRecorder.handleNetError(code)
            asrRecorder.listener?.onTransEnd(code)

        }

        override fun onEvent(stream: FreetalkStream?, event: FreetalkEvent?) {

            if (event != null) {

                asrRecorder.listener?.onEvent(event)
                // 根据事件类型开始或结束静音检测
                when (event.type()) {
                    // After speech ends, silence timing starts, and new speech stops it, so only
                    // pauses between utterances are measured.
                    FreetalkEvent.SPEECH_END ->
                        SoundTest.startSilenceTest()
                    FreetalkEvent.SPEECH_START ->
                        SoundTest.endSilenceTest()

                }

            }
        }

        override fun onResult(stream: FreetalkStream?, sentence: FreetalkResult) {

            // The result's string form is parsed by fastjson into VoiceData; a shape mismatch
            // would surface here on the SDK callback thread.
            val voiceData = parseJson(sentence.toString())
            asrRecorder.listener?.onResult(voiceData)

        }


        override fun onStart(stream: FreetalkStream?, code: Int, warn: Array<out Warning>?) {
            asrRecorder.listener?.onTransStart(code)

            if (code == 0) {
                LogUtil.a("[onStart] FreetalkStream 识别会话启动成功s = ${stream!!.hashCode()}")
                asrRecorder.startAudioTransInternal()

            } else {
                LogUtil.a("[onStart] FreetalkStream 识别会话启动失败, code =\n$code")
                // A failed session start also halts capture that was left running, for example
                // from a reconnect attempt.
                if (asrRecorder.androidRecorder.audioRecorderState == AudioRecord.RECORDSTATE_RECORDING) {
                    asrRecorder.androidRecorder.stop()
                }
            }

        }

        private fun parseJson(json: String): VoiceData {
            return JSON.parseObject(json, VoiceData::class.java)
        }

    }

    private fun handleNetError(errorCode: Int) {
        LogUtil.a("handleNetError$errorCode")
        // Only error 13 during active recognition is retried. The loop stops while the mic keeps
        // recording, and after 1000 ms a new session opens with the default property. Its onStart
        // then restarts the drain loop over the same queue.
        if (state == AsrRecorderState.RECOGNIZING && errorCode == 13) {
            stopRecognize()
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // The Timer thread hands the restart to the pool so the SDK call does not run
                    // on the timer thread.
                    ThreadPoolManager.get().execute { prepareRecognize("") }
                }
            }, 1000)
        }

        // Every error code reaches the listener, including 13 when a retry is scheduled.
        listener?.onTransError(errorCode, "sdk internal error")
    }

    // -----------------------------------------------------------
    // config
    // -----------------------------------------------------------

    fun setLongtextMode(isLong: Boolean) {

        this.isLongMode = isLong
    }

    // -----------------------------------------------------------
    // single instance
    // -----------------------------------------------------------

    private fun releaseFocusObserver() {
        VoiceFocusManager.getInstance().release()

    }

    companion object {
        private var instance: AsrRecorder? = null
        fun get(): AsrRecorder {
            // Locking on the companion object makes concurrent first calls share one instance.
            synchronized(this) {
                if (instance == null) {
                    instance = AsrRecorder()
                }
                return instance!!
            }
        }
    }


}
