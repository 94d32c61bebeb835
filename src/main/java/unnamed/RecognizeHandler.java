/*
 * Runs OCR work for a CaptureView on a handler thread, dispatching on message codes. Code 1
 * initializes the engine, 2 recognizes a region, 3 releases the engine and stops the looper, and 4
 * recognizes the full screen. Recognition results go back to the view's own handler as code 1 on
 * success, or 0 or 4 on region or full-screen failure. After code 3 every later message is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.velvalia.hciocrcapture.view.CaptureView;

/**
 * 调用识别引擎的Handler消息处理类
 */
public class RecognizeHandler extends Handler {
    /**
     * 输出调试信息的TAG
     */
    public final static String TAG = "ul";
    /**
     * 是否继续处理消息
     */
    public boolean running = true;
    /**
     * 所属的类CaptureView
     */
    public final CaptureView captureView;
    /**
     * 识别引擎单例
     */
    public final OcrRecognizer recognizer;

    /**
     * Uses the looper of the thread that constructs it. Both constructors share the one
     * OcrRecognizer instance.
     */
    public RecognizeHandler(CaptureView captureView) {
        this.captureView = captureView;
        recognizer = OcrRecognizer.getInstance();
    }

    /** Runs on the given looper (the CaptureView's recognizer thread). */
    public RecognizeHandler(CaptureView captureView, Looper looper) {
        super(looper);
        this.captureView = captureView;
        recognizer = OcrRecognizer.getInstance();
    }

    /**
     * 初始化
     *
     * @return true 或者false
     */
    public final boolean initEngine() {
        // Returns the engine's init result, which handleMessage does not check.
        return recognizer.init(captureView.getContext());
    }

    /**
     * 释放引擎
     */
    public final void releaseEngine() {
        recognizer.release();
    }

    @Override
    public void handleMessage(Message msg) {
        // Set false by code 3, so messages still queued after shutdown are dropped.
        if (!running) {
            return;
        }
        switch (msg.what) {
            //-----初始化引擎
            case 1:
                initEngine();
                break;
            //------局部识别
            case 2:
                // msg.obj must be the byte[] frame, and arg1 and arg2 give the frame's width
                // and height.
                if (!recognizeRegion((byte[]) msg.obj, msg.arg1, msg.arg2)) {
                    // Replies are skipped when the view has no handler. A region failure is
                    // reported as code 0 and success as 1.
                    if (captureView.getHandler() != null) {
                        Message.obtain(captureView.getHandler(), 0).sendToTarget();
                        Log.i(TAG, "recognize fail");
                    }
                } else {
                    if (captureView.getHandler() != null) {
                        Message.obtain(captureView.getHandler(),
                                1).sendToTarget();
                        Log.i(TAG, "recognize success");
                    }
                }
                break;
            //-------结束识别
            case 3:
                releaseEngine();
                running = false;
                // handleMessage runs on this handler's looper, so myLooper is that looper and
                // quitting it ends the thread's loop.
                Looper.myLooper().quit();
                break;
            //------全屏识别
            case 4:
                if (!recognizeFull((byte[]) msg.obj)) {
                    if (captureView.getHandler() != null) {
                        // A full-screen failure is reported as code 4, not 0, so the view can tell
                        // the two failures apart, while success is code 1 in both cases.
                        Message.obtain(captureView.getHandler(), 4).sendToTarget();
                        Log.i(TAG, "recognize fail");
                    }
                } else {
                    if (captureView.getHandler() != null) {
                        Message.obtain(captureView.getHandler(), 1)
                                .sendToTarget();
                        Log.i(TAG, "recognize success");
                    }
                }
                break;
        }
    }

    /**
     * 局部识别触发
     * @param rawResult (byte[])
     * @param width     消息的arg1
     * @param height    消息的arg2
     * @return 是否成功
     */
    public final boolean recognizeRegion(byte[] rawResult, int width, int height) {
        final OcrResult ocrResult = new OcrResult();
        // The frame's width and height go in with the bytes, and the outcome is whatever
        // dispatchResult returns for a fresh OcrResult.
        recognizer.setQrImage(rawResult, width, height);
        return recognizer.dispatchResult(ocrResult);
    }

    /**
     * 调用全屏识别
     *
     * @param rawResult (byte[])
     * @return 是否识别触发成功
     */
    public final boolean recognizeFull(final byte[] rawResult) {
        //全屏识别  实例
        final OcrResult ocrResult = new OcrResult();
        captureView.getRecognizeArea();
        // Unlike region recognition, only the byte buffer is passed, with no dimensions.
        recognizer.setImageBuffer(rawResult);
        return recognizer.dispatchResult(ocrResult);
    }

}
