/*
 * Runs on the voice view to show a recognition error. Every path releases and hides the wave,
 * shows the restart hint and sets the user-stop flag, and only then picks the message. In
 * user-stop recognition it shows the network error and closes the popup one second later.
 * Otherwise the error type chooses the message and the hint text.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.velvalia.hcicloudinput.R
import com.velvalia.hcicloudinput.ui.asr.VoiceInputViewKt

/** 显示识别错误，并提示点击空白区域重新开始 */
class ShowErrorRunnable(
    private val view: VoiceInputViewKt,
    private val errorType: Int,
    private val msg: String?
) : Runnable {
    override fun run() {
        Logger.debug(view.TAG, "showNetError:code=$errorType,msg=$msg")
        VoiceViewUtils.releaseProgress(view.progressView)
        view.progressView?.visibility = View.GONE
        val restart = view.findViewById<TextView>(R.id.tv_click_restart)
        restart?.visibility = View.VISIBLE
        // 下一次点击空白区域重新开始
        VoiceViewUtils.setUserStop(true)
        val res = view.resources
        if (VoiceViewUtils.isUserStopRecog()) {
            // 弹出式识别：提示后一秒关闭弹窗
            view.msgView?.text = res.getString(R.string.network_error)
            view.postDelayed({ view.dismissPopup() }, 1000)
            return
        }
        when (errorType) {
            8, 400 -> {
                view.msgView?.text = ""
                restart?.text = res.getString(R.string.check_network_and_click_blank_area_restart)
            }
            9 -> {
                view.msgView?.text = res.getString(R.string.network_error)
                restart?.text = res.getString(R.string.click_blank_area_restart)
            }
            else -> {
                // The passed message is shown only for a negative error type that has text. Type
                // -1 with a message shows that message, while type 3 shows the not-heard text
                // whatever msg holds.
                view.msgView?.text = if (msg.isNullOrEmpty() || errorType >= 0) "没有听清楚" else msg
                restart?.text = res.getString(R.string.click_blank_area_restart)
            }
        }
    }
}
