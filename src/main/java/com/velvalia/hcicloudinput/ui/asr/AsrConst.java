/*
 * Holds the Chinese status strings shown by the voice input view, plus the full-width comma and a
 * regex matching one Unicode punctuation character.
 */
package com.velvalia.hcicloudinput.ui.asr;

/**
 * 语音输入相关文字常量
 */
public interface AsrConst {
    String RECOGNIZING = "识别中";
    String CLICK_TO_FINISH_RECODING = "点击空白区域结束识别";
    String PLEASE_SPEAK = "请说话";
    String HEAR_NOTHING = "没有听清楚";
    String RECODE_INIT_FAILED_TRY_AGAIN = "正在初始化...";
    String DEMAND_AUDIO_PERMISSION = "缺少录音权限，请按提示授予权限";
    String PLEASE_RE_INPUT = "未能正确识别,请重新输入";

    String CHINESE_DOBE = "，";
    String PUNCTUATION_REG = "\\p{P}";
}
