/*
 * On a grant it only shows a toast asking for another tap, so recording does not start by itself.
 * On a refusal it calls notifyVoiceBack on the view before the toast.
 */
package unnamed

import com.velvalia.hcicloudinput.common.CommonCallBack
import com.velvalia.hcicloudinput.common.tools.ToastUtils
import com.velvalia.hcicloudinput.ui.asr.VoiceInputViewKt

/** 录音权限申请结果 */
class PermissionCallback(private val view: VoiceInputViewKt) : CommonCallBack {
    override fun onSuccess(result: Any?) {
        ToastUtils.show("已获得录音权限，请再次点击开始语音输入")
    }

    override fun onFailure(result: Any?) {
        view.notifyVoiceBack()
        ToastUtils.show("缺少录音权限，请按提示授予权限")
    }
}
