/*
 * Ends a popup recognition. The listener, if any, is told first, and the popup is closed either
 * way.
 */
package unnamed

import com.velvalia.hcicloudinput.ui.asr.VoiceInputViewKt

/** 弹出式（按键）识别结束：通知结束并关闭弹窗 */
class HandleFinishRunnable(private val view: VoiceInputViewKt) : Runnable {
    override fun run() {
        view.voiceListener?.recogFinish()
        view.dismissPopup()
    }
}
