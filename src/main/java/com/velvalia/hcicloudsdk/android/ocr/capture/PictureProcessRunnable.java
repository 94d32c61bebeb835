/*
 * Processes one JPEG shot on a worker thread started from the picture callback. In template and
 * bizcard modes it loads the image into the shared session and detects corners in manual mode. It
 * then posts success or failure to the listener through the handler and, on success, runs
 * recognition on this same thread. In simple mode it only posts a success event with a null corner
 * result and leaves recognition to the caller.
 */
package com.velvalia.hcicloudsdk.android.ocr.capture;

import android.util.Log;

import com.velvalia.hcicloudsdk.api.ocr.HciCloudOcr;
import com.velvalia.hcicloudsdk.common.ocr.OcrCornersResult;

final class PictureProcessRunnable implements Runnable{
	private byte[] data;
	private OCRCapture capture;
	
	PictureProcessRunnable(OCRCapture capture, byte[] data){
		this.capture = capture;
		this.data = data;
	}
	
	@Override
	public final void run() {
		OcrCornersResult result = null;
		
		// A failed image load and a failed detection both end with a null result, which sets
		// COMPLETE and reports failure.
		if(capture.recogMode == 2 || capture.recogMode == 1){
			
			int errorCode = HciCloudOcr.hciOcrSetImageBuffer(capture.session, data);
			if(errorCode != 0){
				Log.e(capture.tag, "hciOcrSetImageByDecodeBuffer() fail. errorCode = " + errorCode);
			}else{
				OcrCornersResult detectResult = new OcrCornersResult();
				long startTime = System.currentTimeMillis();
				int detectCornerErrorCode = OCRCapture.hciOcrDetectCorner(capture.session, "cutedgemode=manual", detectResult);
				long usedTime = System.currentTimeMillis() - startTime;
				Log.v(capture.tag, "hciOcrDetectCorner. usedTime = " + usedTime + " ms, errorCode = " + detectCornerErrorCode);
				
				if(detectCornerErrorCode != 0){
					Log.e(capture.tag, "hciOcrDetectCorner() fail. errorCode = " + detectCornerErrorCode);
				}else{
					result = detectResult;
				}
			}
			
			Log.v(capture.tag, "ocrCornersResult = " + result);
			if(result == null){
				capture.setCaptureState(CaptureState.CAPTURE_STATE_COMPLETE);
				if (capture.handler != null) {
					capture.handler.post(new CapturingEventRunnable(capture, CaptureEvent.CAPTURE_EVENT_CAPTURE_DETECT_CORNER_POINTS_FAIL, data, result));
				}
			}else{
				if (capture.handler != null) {
					capture.handler.post(new CapturingEventRunnable(capture, CaptureEvent.CAPTURE_EVENT_CAPTURE_DETECT_CORNER_POINTS_SUCCESS, data, result));
				}
				// Recognition reuses recogConfig from start and passes no regions; its results and
				// errors go out through the handler.
				capture.hciOcrCaptureRecog(data, capture.recogConfig, null);
			}
		}else if(capture.recogMode == 0){
			if (capture.handler != null) {
				capture.handler.post(new CapturingEventRunnable(capture, CaptureEvent.CAPTURE_EVENT_CAPTURE_DETECT_CORNER_POINTS_SUCCESS, data, result));
			}
		}else{
			assert false;
		}
		
	}
}
