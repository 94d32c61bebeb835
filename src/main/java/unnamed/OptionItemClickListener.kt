/*
 * The tapped position which becomes both the view's current recognition index and the stored
 * language index. The dialog's items must therefore follow the order of those indices.
 */
package unnamed

import android.content.DialogInterface
import com.velvalia.hcicloudinput.ui.asr.VoiceInputViewKt

/** 选中一种识别语言：记下并保存，关闭对话框后继续识别 */
class OptionItemClickListener(private val view: VoiceInputViewKt) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        view.setCurrentRecog(which)
        ConfigHolder.getInstance().setLanguageIndex(which)
        dialog?.dismiss()
        view.resumeVoiceView()
    }
}
