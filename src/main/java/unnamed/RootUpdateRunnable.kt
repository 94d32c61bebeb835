/*
 * Runs on the voice view after nothing was recognized. It releases the wave before hiding it,
 * shows the not-heard text and the restart hint, then sets the user-stop flag.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.velvalia.hcicloudinput.R
import com.velvalia.hcicloudinput.ui.asr.VoiceInputViewKt

/** 没有听清：停下声波，提示点击空白区域重新开始 */
class RootUpdateRunnable(private val view: VoiceInputViewKt) : Runnable {
    override fun run() {
        VoiceViewUtils.releaseProgress(view.progressView)
        view.msgView?.text = "没有听清楚"
        view.progressView?.visibility = View.GONE
        val restart = view.findViewById<TextView>(R.id.tv_click_restart)
        restart?.setText(R.string.click_blank_area_restart)
        restart?.visibility = View.VISIBLE
        // 下一次点击空白区域重新开始
        VoiceViewUtils.setUserStop(true)
    }
}
