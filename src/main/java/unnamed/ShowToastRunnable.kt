/*
 * Uses the in-view tip while the anchor is attached to a window, and falls back to a toast when
 * there is no anchor or it is detached.
 */
package unnamed

import com.velvalia.hcicloudinput.ui.asr.VoiceInputViewKt

/** 在语音视图上方显示提示 */
class ShowToastRunnable(private val view: VoiceInputViewKt, private val resId: Int) : Runnable {
    override fun run() {
        val text = view.resources.getString(resId)
        if (view.anchorView?.windowToken != null) {
            view.showTipMessage(text)
        } else {
            com.velvalia.hcicloudinput.common.tools.ToastUtils.show(text)
        }
    }
}
