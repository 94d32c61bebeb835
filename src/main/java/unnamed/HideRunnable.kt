/*
 * Leaves voice input. The voice view is hidden before the view reports going back.
 */
package unnamed

import com.velvalia.hcicloudinput.ui.asr.VoiceInputViewKt

/** 隐藏语音输入视图，回到键盘 */
class HideRunnable(private val view: VoiceInputViewKt) : Runnable {
    override fun run() {
        view.hideVoiceView()
        view.notifyVoiceBack()
    }
}
