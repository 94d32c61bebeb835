/*
 * Adapts recorder and recognizer events to a VoiceInputViewKt. View changes are posted to a
 * handler on the main looper, so they run on the UI thread whichever thread the recorder calls
 * from; errors and warnings go through the view's own postErrorInfo and showToastRes, called
 * directly. onTransStart and onTransEnd both clear the view's sessionStarted flag and release
 * sessionLatch, so a thread waiting for the session wakes once either arrives.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.View
import com.velvalia.hcicloud_recorder.AsrRecorderEvent
import com.velvalia.hcicloud_recorder.AsrRecorderListener
import com.velvalia.hcicloud_recorder.VoiceData
import com.velvalia.hcicloud_recorder.Volume
import com.velvalia.hcicloudinput.R
import com.velvalia.hcicloudinput.ui.asr.VoiceInputViewKt
import com.velvalia.sdk.asr.FreetalkEvent

/**
 * 录音机回调：在主线程更新语音输入视图
 */
class VoiceRecorderListener(private val view: VoiceInputViewKt) : AsrRecorderListener {
    private val handler = Handler(Looper.getMainLooper())

    override fun onAudioError(msg: String) {
        view.postErrorInfo(-1, msg)
    }

    override fun onRecorderEventChange(event: AsrRecorderEvent) {
        if (event == AsrRecorderEvent.EVENT_RECORDER_BEGIN_RECORD) {
            handler.post {
                view.findViewById<View>(R.id.tv_click_restart)?.visibility = View.GONE
                view.progressView?.visibility = View.VISIBLE
                view.progressView?.play()
                view.progressView?.onBeginningOfSpeech()
            }
        }
    }

    override fun onRecorderRecording(data: ByteArray) {
        // The volume is computed on the recorder's thread and scaled down by 1.8 before reaching
        // the wave view, so a raw 90 becomes 50.
        val rms = Volume.calculateVolume(data, 16) / 1.8f
        handler.post {
            view.progressView?.onRmsChanged(rms)
            // 彩蛋提示显示时，随录音节奏驱动动画
            val tip = VoiceTipHelper.getInstance()
            if (tip.popup?.isShowing == true) {
                tip.callback.onTick()
            }
        }
    }

    override fun onSilenceLimit() {
        handler.post {
            view.finishRecognition()
            // 语音栏已隐藏：回到键盘
            if (view.visibility != View.VISIBLE) view.notifyVoiceBack()
        }
    }

    override fun onSilenceWaring() {
        view.showToastRes(R.string.no_voice_waring)
    }

    override fun onVoiceLow() {
        view.showToastRes(R.string.low_voice_waring)
    }

    override fun onTransError(code: Int, msg: String) {
        view.postErrorInfo(code, msg)
    }

    override fun onTransStart(code: Int) {
        sessionDone()
        // A non-zero code is passed to handleErrorCode after the latch is already released; code 0
        // only releases the latch.
        if (code != 0) {
            handler.post { view.handleErrorCode(code) }
        }
    }

    override fun onTransEnd(code: Int) {
        sessionDone()
        handler.post { view.handleFinish() }
    }

    override fun onEvent(event: FreetalkEvent) {
        if (event.type() == FreetalkEvent.SPEECH_START) {
            handler.post { view.progressView?.onBeginningOfSpeech() }
        }
    }

    override fun onResult(voiceData: VoiceData) {
        handler.post { view.processVoiceData(voiceData) }
    }

    /** 会话已启动或结束：不必再等待 */
    private fun sessionDone() {
        // The flag is cleared before countDown, so a thread woken by the latch already sees
        // sessionStarted as false.
        view.sessionStarted = false
        view.sessionLatch?.countDown()
    }
}
