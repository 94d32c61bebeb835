/*
 * A tap on the checkbox is already toggled by the widget, so only other views flip it before the
 * state is saved.
 */
package unnamed

import android.view.View
import android.widget.CheckBox

/** 长文本模式：点整行时切换勾选，保存勾选状态 */
class LongTextClickListener(private val checkBox: CheckBox) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (v !== checkBox) {
            checkBox.isChecked = !checkBox.isChecked
        }
        ConfigHolder.getInstance().setLongTextMode(checkBox.isChecked)
    }
}
