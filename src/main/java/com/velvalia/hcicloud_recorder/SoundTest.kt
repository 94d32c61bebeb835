/*
 * Watches for silence and low volume while recording, using three countdown timers held in one
 * shared singleton. initSoundTest must run first to build the timers and store the listener; until
 * then the start calls do nothing, since the timers are null. The 30-second silence timer restarts
 * itself on finish, so it warns every 30 seconds until cancelled, while the 300-second timer
 * reports the limit once. testSound feeds each audio chunk's volume into a 3-second timer that
 * reports low volume unless a louder chunk cancels it first. releaseSoundTest cancels every timer
 * and drops the listener but keeps the timer objects for reuse.
 */
package com.velvalia.hcicloud_recorder

import android.os.CountDownTimer

object SoundTest {
    interface SoundListener {
        /**
         * 静音警告
         */
        fun onSilenceWaring()

        /**
         * 静音达到限制
         */
        fun onSilenceLimit()

        /**
         * 音量过小
         */
        fun onVoiceLow()
    }

    /**
     * 静音监测定时器 一次30秒
     */
    private var silenceTimer: CountDownTimer? = null

    /**
     * 静音监测限制定时器 30 * 10 300秒
     */
    private var silenceLimitTimer: CountDownTimer? = null

    /**
     * 声音监测定时器 三秒内有音量可取消 否则提示
     */
    private var soundTimer: CountDownTimer? = null

    /**
     * 是否处于监测状态
     */
    private var isSoundTest = false

    private var soundListener: SoundListener? = null

    /**
     * 初始化 测试需要调试静音情况时调用
     * @param listener
     */
    fun initSoundTest(listener: SoundListener) {
        soundListener = listener
        // Timers are built only once; later calls just swap the listener, which the timers read
        // when they finish.
        if (silenceTimer == null) {
            // 30s
            silenceTimer = object : CountDownTimer(30 * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    soundListener?.onSilenceWaring()
                    silenceTimer?.start()
                }

            }
        }
        if (silenceLimitTimer == null) {
            // 300s
            silenceLimitTimer = object : CountDownTimer(300 * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    soundListener?.onSilenceLimit()
                }

            }
        }
        if (soundTimer == null) {
            // 3s
            soundTimer = object : CountDownTimer(3 * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    soundListener?.onVoiceLow()
                }

            }
        }
    }

    /**
     * 语音识别服务停止时调用
     */
    fun releaseSoundTest() {
        endSilenceTest()
        soundTimer?.cancel()
        isSoundTest = false
        soundListener = null
    }

    /**
     * 开启静音检测 30秒没有音量回调waring，每次回调都会重置 300秒后回调limit
     */
    fun startSilenceTest() {
        // 0 > 30s
        silenceTimer?.start()
        // 0 > 300s
        silenceLimitTimer?.start()
    }

    /**
     * 关闭静音检测 并重置定时器
     */
    fun endSilenceTest() {
        silenceTimer?.cancel()
        silenceLimitTimer?.cancel()
    }

    /**
     * 识别音量
     * @param voiceData
     */
    fun testSound(voiceData: ByteArray) {
        val volume = Volume.calculateVolume(voiceData, 16)
        // 音量超过3 取消当前时间计时
        if (volume > 3) {
            // Clearing the flag lets the next quiet chunk start a fresh 3 s count; after
            // onVoiceLow fires the flag stays set, so no second report comes until a chunk above 3
            // arrives.
            soundTimer?.cancel()
            isSoundTest = false

        } else {
            // 视为静音 启动3s音量测试
            if (!isSoundTest) {
                isSoundTest = true
                soundTimer?.start()
            }
        }
    }

}
