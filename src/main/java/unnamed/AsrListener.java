/*
 * Callbacks from a recording and recognition session: state changes, raw audio chunks, partial and
 * final results, and errors with a code and message.
 */
package unnamed;

import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;

public interface AsrListener {
	void onStateChanged(RecorderEvent state);

	//当前的录音数据
	void onAudioData(byte[] data, int length);

	//说话中识别的结果
	void onPartialResult(AsrRecogResult recogResult);

	// 最终识别结果
	void onResult(AsrRecogResult recogResult);


	void onError(int code, String message);
}
