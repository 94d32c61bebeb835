/*
 * Process-wide recording flags, reached from Java through JvmStatic accessors, plus the
 * punctuation rules for recognized text. formatText reads punctuationIndex, lastPunctuation,
 * voiceActive and charBeforeCursor, so these must be set before a segment is formatted, and it
 * acts only when the recorder's current recognizer index is 0.
 */
package unnamed

import com.velvalia.hcicloud_recorder.AsrRecorder
import com.velvalia.voiceview.view.RecognitionProgressView

/**
 * 语音输入视图的共享状态，以及识别文本的标点处理
 */
object VoiceViewUtils {
    /** 中文逗号，默认的标点占位 */
    const val CHINESE_DOBE = "，"

    /** 标点的正则，用 matches() 时只匹配单个标点字符 */
    const val PUNCTUATION_REG = "\\p{P}"

    private var userStop = false
    private var restartPending = false
    private var popMode = false
    private var voiceActive = false
    private var finishing = false
    private var recogResult = false
    private var userStopRecog = false
    private var punctuationIndex = 0
    private var charBeforeCursor: String? = null
    private var lastPunctuation = CHINESE_DOBE

    @JvmStatic fun setUserStop(value: Boolean) { userStop = value }
    @JvmStatic fun isUserStop() = userStop
    @JvmStatic fun setRestartPending(value: Boolean) { restartPending = value }
    @JvmStatic fun isRestartPending() = restartPending
    @JvmStatic fun setPopMode(value: Boolean) { popMode = value }
    @JvmStatic fun isPopMode() = popMode
    @JvmStatic fun setVoiceActive(value: Boolean) { voiceActive = value }
    @JvmStatic fun isVoiceActive() = voiceActive
    @JvmStatic fun setFinishing(value: Boolean) { finishing = value }
    @JvmStatic fun isFinishing() = finishing
    @JvmStatic fun setRecogResult(value: Boolean) { recogResult = value }
    @JvmStatic fun isRecogResult() = recogResult
    @JvmStatic fun setUserStopRecog(value: Boolean) { userStopRecog = value }
    @JvmStatic fun isUserStopRecog() = userStopRecog
    @JvmStatic fun setPunctuationIndex(index: Int) { punctuationIndex = index }
    @JvmStatic fun setCharBeforeCursor(text: String?) { charBeforeCursor = text }

    /** 下一段文字前使用的标点 */
    @JvmStatic fun addPunctuation(punctuation: String) { lastPunctuation = punctuation }

    /** 记下上一段文字的最后一个字符：是标点就沿用，否则用逗号 */
    @JvmStatic fun setLastText(text: String) {
        // Example: setLastText("!") keeps "!" for the next segment, while a letter, or any text
        // longer than one character, falls back to the comma.
        lastPunctuation = if (isPunctuation(text)) text else CHINESE_DOBE
    }

    @JvmStatic fun isPunctuation(text: String) = text.matches(Regex(PUNCTUATION_REG))

    /** 光标前有可接标点的文字（不是空、空格或标点） */
    @JvmStatic fun hasValidText(): Boolean {
        val text = charBeforeCursor
        return !text.isNullOrEmpty() && text != " " && !isPunctuation(text)
    }

    /**
     * 按标点设置处理文字，仅对第一个识别语言生效：
     * 0 保持；1 去掉末尾标点，把上一段的标点放在前面；2 标点换成空格
     */
    @JvmStatic fun formatText(text: String): String {
        // Any other recognizer index, or empty text, returns the input unchanged; the empty check
        // also keeps the substring below from reading index -1.
        if (AsrRecorder.get().mCurrentRecog != 0 || text.isEmpty()) {
            return text
        }
        var result = text
        if (punctuationIndex == 2) {
            // Example: "ok, go." becomes "ok  go " because every punctuation character turns into
            // a space.
            result = result.replace(Regex(PUNCTUATION_REG), " ")
        } else if (punctuationIndex == 1) {
            if (isPunctuation(result.substring(result.length - 1))) {
                result = result.substring(0, result.length - 1)
            }
            // Example: with the default comma stored, a segment ending in "." loses that mark and
            // gains the comma in front, unless voice input is active and the character before the
            // cursor is empty, a space or punctuation.
            if (!voiceActive || hasValidText()) {
                result = lastPunctuation + result
            }
        }
        return result
    }

    /** 声波结束并复位，关闭彩蛋提示 */
    @JvmStatic fun releaseProgress(progressView: RecognitionProgressView?) {
        progressView?.onEndOfSpeech()
        progressView?.stop()
        VoiceTipHelper.getInstance().dismiss()
    }
}
