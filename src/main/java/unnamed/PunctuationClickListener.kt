/*
 * Opens a single-choice dialog of punctuation modes with the current ConfigHolder index checked. A
 * pick is stored in ConfigHolder and VoiceViewUtils, shown in the summary and closes the dialog.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.velvalia.hcicloudinput.R
import com.velvalia.hcicloudinput.ui.asr.VoiceInputViewKt

/** 标点设置：选择标点方式，保存并更新摘要 */
class PunctuationClickListener(private val view: VoiceInputViewKt) : View.OnClickListener {
    override fun onClick(v: View?) {
        val titles = view.resources.getStringArray(R.array.setting_asr_punctuation_list_titles)
        // The summary is looked up from the clicked view's root, and when it is missing only the
        // text update is skipped.
        val summary = v?.rootView?.findViewById<TextView>(R.id.tv_asr_quick_setting_summary)
        val dialog = AlertDialog.Builder(view.context)
            .setSingleChoiceItems(titles, ConfigHolder.getInstance().current.punctuationIndex()) { d, which ->
                ConfigHolder.getInstance().setPunctuationIndex(which)
                VoiceViewUtils.setPunctuationIndex(which)
                summary?.text = titles[which]
                d.dismiss()
            }
            .setNegativeButton("取消", null)
            .create()
        val window = dialog.window
        // The anchor view's window token is used when there is one, otherwise the clicked view's
        // token.
        val token = (view.anchorView ?: v)?.windowToken
        // Without a window or a token, the dialog keeps its default attributes.
        if (window != null && token != null) {
            val lp = window.attributes
            lp.token = token
            // As an attached dialog, the window is placed under that token.
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
            window.attributes = lp
        }
        dialog.show()
    }
}
