/*
 * Callback contract for recorder events, raw recorded audio chunks and error messages.
 */
package com.velvalia.hcicloud_recorder

interface VoiceStateListener {

    fun onEvent(event: AsrRecorderEvent)

    fun onRecording(data: ByteArray)

    fun onError(message: String)
}
