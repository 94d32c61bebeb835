/*
 * Pairs a language code with a recording mode, which defaults to continuous recording.
 */
package com.velvalia.hcicloud_recorder

data class SdkConfig(
    val property: String,

    /**
     * 设置录音的方式，值为true：持续录音，服务会一直返回识别结果，值为false：一次性录音，服务在发现音频中有一段静音或者录音超过5分钟停止识别。
     */
    val isContinue: Boolean = true
)
