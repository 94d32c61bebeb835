/*
 * Retry step run by a Timer. The Timer thread only posts startRecording to the view's UI thread.
 */
package unnamed

import com.velvalia.hcicloudinput.ui.asr.VoiceInputViewKt
import java.util.TimerTask

/** 出错后重试：在主线程重新开始录音 */
class ErrorRetryTask(private val view: VoiceInputViewKt) : TimerTask() {
    override fun run() {
        view.post { view.startRecording() }
    }
}
