/*
 * Dialog click listener for one VoiceInputViewKt: it dismisses the dialog when there is one, then
 * calls resumeVoiceView, whichever button it is set on.
 */
package unnamed

import android.content.DialogInterface
import com.velvalia.hcicloudinput.ui.asr.VoiceInputViewKt

/** 快捷设置对话框“确定”：关闭对话框，继续识别 */
class ConfirmClickListener(private val view: VoiceInputViewKt) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        view.resumeVoiceView()
    }
}
