/*
 * A timer task runs off the main thread, so it posts to the view, clearing the finishing flag
 * before it restarts recording.
 */
package unnamed

import com.velvalia.hcicloudinput.ui.asr.VoiceInputViewKt
import java.util.TimerTask

/** 识别失败后重新识别：在主线程重新开始录音 */
class RestartTask(private val view: VoiceInputViewKt) : TimerTask() {
    override fun run() {
        view.post {
            VoiceViewUtils.setFinishing(false)
            view.startRecording()
        }
    }
}
