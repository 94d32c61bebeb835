/*
 * Consumes the back key on both press and release but acts only on release, so dismissal and
 * resume happen once per press. A null event is consumed without action, and every other key
 * returns false for default handling.
 */
package unnamed

import android.content.DialogInterface
import android.view.KeyEvent
import com.velvalia.hcicloudinput.ui.asr.VoiceInputViewKt

/** 语言对话框的返回键：关闭对话框，继续识别 */
class OptionKeyListener(private val view: VoiceInputViewKt) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false
        }
        if (event?.action == KeyEvent.ACTION_UP) {
            dialog?.dismiss()
            view.resumeVoiceView()
        }
        return true
    }
}
