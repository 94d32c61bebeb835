/*
 * Delivers one capturing event, with its picture bytes and corner result, to the capture's
 * listener once posted to the handler; the listener is read when it runs, so nothing is called if
 * it is unset.
 */
package com.velvalia.hcicloudsdk.android.ocr.capture;

import com.velvalia.hcicloudsdk.common.ocr.OcrCornersResult;

/**
 * capturing回调接口
 */
final class CapturingEventRunnable implements Runnable {

	private OCRCapture capture;
	private CaptureEvent event;
	private byte[] data;
	private OcrCornersResult result;
	
	CapturingEventRunnable(OCRCapture capture, CaptureEvent event, byte[] data, OcrCornersResult result){
		this.capture = capture;
		this.event = event;
		this.data = data;
		this.result = result;
	}
	
	@Override
	public final void run() {
		if(null != capture.listener){
			capture.listener.onCaptureEventCapturing(event, data, result);
		}
	}
}
