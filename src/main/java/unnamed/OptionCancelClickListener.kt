/*
 * Ignores which button was pressed. It dismisses the dialog when there is one and resumes the
 * voice view even when dialog is null.
 */
package unnamed

import android.content.DialogInterface
import com.velvalia.hcicloudinput.ui.asr.VoiceInputViewKt

/** 语言对话框“取消”：关闭对话框，继续识别 */
class OptionCancelClickListener(private val view: VoiceInputViewKt) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        view.resumeVoiceView()
    }
}
