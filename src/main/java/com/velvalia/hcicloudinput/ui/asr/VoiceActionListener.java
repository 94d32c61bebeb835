package com.velvalia.hcicloudinput.ui.asr;

/**
 * 语音view相关监听接口
 *
 */
public interface VoiceActionListener {

    /**
     * 返回上一级
     */
    void onVoiceBack();

    /**
     * 识别结束
     */
    void recogFinish();

    /**
     * 正在识别中
     */
    void recording(String msg);
}
