/*
 * Installed as the default handler by init: on an uncaught exception in any thread it releases the
 * camera, then passes the exception to the handler that was in place before.
 */
package com.velvalia.hcicloudsdk.android.ocr.capture;

final class UncaughtExceptionForwarder implements Thread.UncaughtExceptionHandler {
	
	private OCRCapture capture;
	
	UncaughtExceptionForwarder(OCRCapture capture){
		this.capture = capture;
	}
	
	@Override
    public final void uncaughtException(Thread thread, Throwable ex) {
		capture.cameraPreview.releaseCamera();
		if(capture.defaultExceptionHandler != null){
			capture.defaultExceptionHandler.uncaughtException(thread, ex);
		}
    }
}
