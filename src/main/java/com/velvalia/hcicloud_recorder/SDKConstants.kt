/*
 * Fixed settings for a speech recognition SDK: language model codes, the default audio format and
 * sampling, recording chunk and buffer durations, channel count, request timeout and a certificate
 * file name.
 */
package com.velvalia.hcicloud_recorder

object SDKConstants {
    // 语言编码, 汉语、英语、闽南语、四川话、西里尔(哈萨克)、藏语、韩语、彝语、维语、壮语。
    const val SPEAK_CHINESE = "cn_16k_huiyi"
    const val SPEAK_ENGLISH = "en_16k_common"
    const val SPEAK_MINNAN = "nan_16k_common"
    const val SPEAK_SHANGHAI = "x-shanghai_16k_common"
    const val SPEAK_SICHUAN = "x-sichuan_16k_common"
    const val SPEAK_KAZAKH = "kk_16k_common" //西里尔--哈萨克
    const val SPEAK_TIBETAN = "bo_16k_common" //藏语
    const val SPEAK_KOREAN = "ko_16k_common" //韩语
    const val SPEAK_YI = "ii_16k_common" //彝语
    const val SPEAK_UR = "ug_16k_common" //维语
    const val SPEAK_MN = "mn_16k_common" //蒙语
    const val SPEAK_ZHUANG = "za_16k_common" //壮语

    /**
     * Language codes offered as choices; its first entry, SPEAK_CHINESE, is also DEFAULT_PROPERTY.
     */
    val PropertyList = arrayOf(
        SPEAK_CHINESE, SPEAK_ENGLISH, SPEAK_MINNAN, SPEAK_SHANGHAI, SPEAK_SICHUAN,
        SPEAK_KAZAKH, SPEAK_TIBETAN,
        SPEAK_KOREAN, SPEAK_YI, SPEAK_MN, SPEAK_ZHUANG
    )

    // 默认语音引擎
    const val DEFAULT_PROPERTY = SPEAK_CHINESE // 默认配置为中文识别。

    // 音频格式
    const val DEFAULT_AUDIO_FORMAT = "jtx_speex"

    // 请注意，音频采样率与音频的格式，决定了asr_audio_format的设置，比如8k的amr属性为amr_nb_8k；
    const val DEFAULT_SAMPLE_RATE = 16000


    // 录音单个音频数据块的时长（ms），并决定录音音频块回调的时间间隔。
    const val DEFAULT_AUDIO_DATA_FRAME_TIME = 200

    // 本地声音输入设备数据缓冲区时间长度，直接影响到首次识别反馈的时间。
    const val DEFAULT_AUDIO_DATA_BUFFER_TIME = 1000

    // 表示通道数，"1"为单通道，"2"为双通道，根据录音设备的设置填写，SDK只支持单通道的正确数值设置。
    const val DEFAULT_AUDIO_DATA_CHANNEL = 1


    // 请求超时时间，单位为毫秒（ms）。
    const val DEFAULT_TIME_OUT = 20 * 1000

    const val CA_FILE_NAME = "tingyuaicloud.cer"
}
