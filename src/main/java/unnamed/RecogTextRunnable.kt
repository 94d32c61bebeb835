/*
 * Runs on the voice view and puts a fresh tip at the anchor, dropping any tip already showing,
 * then tells the progress wave that speech has ended; it does nothing while the anchor is missing
 * or not attached to a window.
 */
package unnamed

import com.velvalia.hcicloudinput.ui.asr.VoiceInputViewKt

/** 识别文字命中彩蛋：显示提示动画 */
class RecogTextRunnable(private val view: VoiceInputViewKt) : Runnable {
    override fun run() {
        val anchor = view.anchorView ?: return
        if (anchor.windowToken == null) return
        VoiceTipHelper.getInstance().dismiss()
        VoiceTipHelper.getInstance().show(view.context, anchor, VoiceViewUtils.isUserStopRecog())
        view.progressView?.onEndpoint()
    }
}
