/*
 * A grant resumes recognition on the held ASRRecorderView at once. A refusal only shows a toast
 * and leaves the view as it is. Neither path reads result.
 */
package unnamed;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.velvalia.hcicloudinput.common.tools.ToastUtils;
import com.velvalia.voiceview.ASRRecorderView;

/**
 * 录音视图的录音权限申请结果：获得权限后开始识别
 */
public class PermissionCallback2 implements CommonCallBack {
    public final ASRRecorderView view;

    public PermissionCallback2(ASRRecorderView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(Object result) {
        view.resumeRecognition();
    }

    @Override
    public void onFailure(Object result) {
        ToastUtils.show("缺少录音权限，请按提示授予权限");
    }
}
