/*
 * Runs a camera-based OCR flow as a state machine kept in captureState. Init loads the engine and
 * opens the camera preview, and start opens an engine session and begins previewing.
 * Stop-and-recognize focuses, takes a JPEG and hands it to a background PictureProcessRunnable.
 * With auto capture on, preview frames pass through DetectCornersTask and then CanRecogTask; each
 * result either triggers the shot or re-arms a one-shot preview callback for the next frame.
 * Camera callbacks and worker threads share the state and report through OCRCaptureListener,
 * posting back via the handler bound to the constructing thread, until release tears everything
 * down.
 */
package com.velvalia.hcicloudsdk.android.ocr.capture;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.velvalia.hcicloudsdk.api.ocr.HciCloudOcr;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.ocr.OcrCornersResult;
import com.velvalia.hcicloudsdk.common.ocr.OcrRecogRegion;
import com.velvalia.hcicloudsdk.common.ocr.OcrRecogResult;
import com.velvalia.hcicloudsdk.common.ocr.OcrTemplateId;
import com.velvalia.hcicloudsdk.common.utils.PlantformUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * OCR 拍照识别类
 */
public class OCRCapture {

	/**
	 * Also used as the log tag by PictureProcessRunnable.
	 */
	final String tag = OCRCapture.class.getSimpleName();

	/**
	 * Package-level wrappers so collaborators in this package reach the engine through OCRCapture;
	 * a return of 0 means the session's current image is judged recognizable, which
	 * checkRecognizable relies on.
	 */
	static final int hciOcrIsRecognizable(Session session) {
		return HciCloudOcr.hciOcrIsRecognizable(session);
	}
	
	static final int hciOcrDetectCorner(Session session, String config, OcrCornersResult cornersResult) {
		return HciCloudOcr.hciOcrDetectCorner(session, config, cornersResult);
	}
	
	/**
	 * Looked up case-insensitively as a key in the comma-separated recog config by
	 * hciOcrCaptureStart; a value containing yes turns auto capture on.
	 */
	public static final String CAP_KEY_AUTO_TAKE_PICTURE = "autotakepicture";	// 是否在预览时自动识别并触发拍照
	
	// 预览时是否自动拍照
	private boolean autoTakePicture;
	
	/**
	 * Set before a focus request when a shot should follow; autoFocusCallback clears it and shoots
	 * only when focus succeeded.
	 */
	private boolean takePictureAfterFocus;
	/**
	 * Set by doStopAndRecog: true for a user-triggered shot, false for an auto shot;
	 * hciOcrCaptureRecog turns it into normalizemode=auto or normalizemode=horizontal.
	 */
	private boolean autoNormalize;

	// 功能类型：0：简单拍照识别；1：名片拍照识别；2：模板拍照识别；
	int recogMode;
	
	/**
	 * Last point passed to hciOcrCaptureAutoFocus(int, int), starting at 0, 0; setCameraParameters
	 * and both stop-and-recognize paths reuse it.
	 */
	private int focusX;
	private int focusY;
	
	/**
	 * Holds the handler that was in place before init installed the forwarder; the forwarder
	 * delegates to it and release puts it back.
	 */
	Thread.UncaughtExceptionHandler defaultExceptionHandler;
	
	/**
	 * Engine session for the current start; it is replaced on each start, and the old one is
	 * stopped with retries through stopSession.
	 */
	Session session;
	
	// 播放拍照时的提示音
	private ToneGenerator toneGenerator;

	/**
	 * At most one task of each kind is tracked; while one is running, new frames or results are
	 * dropped rather than queued.
	 */
	private DetectCornersTask previewTask;
	private CanRecogTask recogTask;
	
	private UIDeviceOrientationManager orientationManager;

	/**
	 * Auto capture from preview frames runs only when more than one core was counted.
	 */
	private int cpuCount;

	// 拍照时的手机方向
	private UIDeviceOrientation deviceOrientation = UIDeviceOrientation.UIDeviceOrientationUnknown;

	// 状态监听接口
	OCRCaptureListener listener;
	/**
	 * Written from the caller's thread, camera callbacks and the picture worker thread; each
	 * public entry point checks it to reject calls made in the wrong phase.
	 */
	private CaptureState captureState;

	// handler，将要执行的代码放入创建本对象的线程中
	Handler handler;
	
	/**
	 * OCR 拍照识别
	 */
	public OCRCapture() {

		// Counted once here, because previewCallback checks it on every frame.
		cpuCount = countCpus();

		handler = new Handler();

		// 初始化拍照状态
		setCaptureState(CaptureState.CAPTURE_STATE_IDLE);
	}

	/**
	 * Config of the last start; PictureProcessRunnable passes it to hciOcrCaptureRecog, and
	 * isStraightAngle opens its own session with it.
	 */
	String recogConfig;
	
    /**
     * Frame entry point for auto capture, handed to CameraPreview at init and re-armed as a
     * one-shot callback after each rejected frame. Simple mode (0), a single core or
     * autoTakePicture off leave frames unused.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public final void onPreviewFrame(byte[] data, Camera camera) {
            if((null != camera && recogMode != 0) && cpuCount > 1 && autoTakePicture ){
                if(previewTask != null){
                	// A detection still running makes this frame be dropped; a finished task is
                	// simply replaced.
                	Status status = previewTask.getStatus();
                	if(Status.PENDING == status){
                		recogTask.cancel(false);
                	}else if(Status.RUNNING == status){
                		return;
                	}
                }
                // The task gets the raw frame bytes together with the current preview width and
                // height.
                Camera.Size cameraSize = camera.getParameters().getPreviewSize();
                previewTask = new DetectCornersTask(OCRCapture.this, data, cameraSize.width, cameraSize.height, detectCornersCallback);
                previewTask.execute();
			}
		}
	};
    
	/**
	 * Second stage: on success the frame goes on to the recognizability check, and on failure the
	 * next frame is requested. Once the camera is gone nothing happens, which ends the frame
	 * chain.
	 */
	private DetectCornersCallback detectCornersCallback= new DetectCornersCallback() {
		
		@Override
		public final void onDetectCornerPoints(boolean result, byte[] data) {
			Log.v(tag, "onDetectCornerPoints(), result = " + result);
			if(null != cameraPreview.getCamera()){
				if(result){
					if(null != listener){
						listener.onCaptureEventStateChange(CaptureEvent.CAPTURE_EVENT_PREVIEW_DETECT_CORNER_POINTS_SUCCESS);
					}
					// A running recognizability check makes this result be dropped, and with it
					// the chain of frames, until something re-arms the preview callback.
					if(recogTask != null){
                		Status status = recogTask.getStatus();
                    	if(Status.PENDING == status){
                    		recogTask.cancel(false);
                    	}else if(Status.RUNNING == status){
                    		Log.w(tag, "DetectCanBeRecognizeTask is running...");
                    		return;
                    	}
                	}
					recogTask = new CanRecogTask(OCRCapture.this, data, canRecogCallback);
					recogTask.execute();
				}else{
					// The callback is one-shot, so without this re-arm no further frames arrive.
					cameraPreview.getCamera().setOneShotPreviewCallback(previewCallback);
				}
			}
		}
	};
	
	// HciOcrIsRecognizable() 方法的回调接口
	private CanRecogCallback canRecogCallback = new CanRecogCallback() {

		@Override
		public final void onDetectCanBeRecognize(boolean result) {
			// Final stage: a shot is taken only when the frame is recognizable, the preview is
			// still running and auto capture is on; every other branch requests the next frame so
			// scanning goes on.
			Log.v(tag, "onDetectCanBeRecognize(), result = " + result + ", isAutoTakePicture = " + autoTakePicture);
			if(null != cameraPreview.getCamera()){
				if(result){
					if(null != listener){
						listener.onCaptureEventStateChange(CaptureEvent.CAPTURE_EVENT_PREVIEW_DETECT_CAN_BE_RECOGNIZE_SUCCESS);
					}
					if(cameraPreview.isPreviewing()){
						if(autoTakePicture){
							// false selects horizontal normalization for auto shots, unlike the
							// user-triggered path.
							int errorCode = doStopAndRecog(false, focusX, focusY);
							Log.v(tag, "hciOcrCaptureStopAndRecog(), errorCode = " + errorCode);
						}else{
							cameraPreview.getCamera().setOneShotPreviewCallback(previewCallback);
						}
					}else{
						cameraPreview.getCamera().setOneShotPreviewCallback(previewCallback);
					}
				}else{
					cameraPreview.getCamera().setOneShotPreviewCallback(previewCallback);
				}
			}
		}
	};
	
	// 调用Camera.takePicture()方法时的快门回调接口
	private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		@Override
		public final void onShutter() {
			Log.i(tag, "---ShutterCallback---");
			// Created on the first shutter and then reused until hciOcrCaptureRelease frees it.
			if(null == toneGenerator)
				toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            // 播放指定的通知音
			toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP2);
		}
	};

	/**
	 * Runs when a focus request from hciOcrCaptureAutoFocus or autoFocusAt completes. A success
	 * with a shot pending takes the picture; any other outcome returns to PREVIEW. cameraPreview
	 * is told in every case.
	 */
	private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public final void onAutoFocus(boolean success, Camera camera) {
			Log.i(tag, "---AutoFocusCallback--- success = " + success + ", isNeedTakePictureAfterFocus = " + takePictureAfterFocus);
			
			if(success){
				listener.onCaptureEventStateChange(CaptureEvent.CAPTURE_EVENT_FOCUS_SUCCESS);
				if(takePictureAfterFocus){
					takePictureAfterFocus = false;
					takePicture(camera);
				}else{
					listener.onCaptureEventStateChange(CaptureEvent.CAPTURE_EVENT_PREVIEW_BEGIN);
					setCaptureState(CaptureState.CAPTURE_STATE_PREVIEW);
				}
			}else{
				listener.onCaptureEventStateChange(CaptureEvent.CAPTURE_EVENT_PREVIEW_BEGIN);
				setCaptureState(CaptureState.CAPTURE_STATE_PREVIEW);
			}
			cameraPreview.onAutoFocusComplete();
		}
	};

	// 保存照片，并在后台线程中处理拍照结果
	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

		// Only JPEG data is processed; any other format is logged and the state stays at
		// TAKING_PICTURE.
		@Override
		public final void onPictureTaken(byte[] data, Camera camera) {
			Log.i(tag, "---PictureCallback---");
			listener.onCaptureEventStateChange(CaptureEvent.CAPTURE_EVENT_CAPTURE_FINISH);

			// Orientation is sampled at capture time, so hciOcrCaptureRecog rotates according to
			// how the phone was held when the shot was taken.
			if (orientationManager != null)
				deviceOrientation = orientationManager.getDeviceOrientation();

			Camera.Parameters cameraParams = camera.getParameters();
			int pictureFormat = cameraParams.getPictureFormat();
			if (pictureFormat == ImageFormat.JPEG) { // "jpg"
				// The JPEG is also written to capture.jpg at the external storage root; a write
				// failure is only printed and processing continues.
				try {
					String sdCardPath = Environment.getExternalStorageDirectory().toString();
					File file = new File(sdCardPath + File.separator + "capture.jpg");
					FileOutputStream fileOutputStream = new FileOutputStream(file);
					try {
						fileOutputStream.write(data);
						// 写完数据后的：清缓存和关流
						fileOutputStream.flush();
					} finally {
						fileOutputStream.close();
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
				
				try{
					cameraPreview.getCamera().stopPreview();
				}catch(Exception e){
					e.printStackTrace();
				}
				// Template and bizcard modes recognize on their own; simple mode waits for the
				// caller to pass the bytes from onCaptureEventCapturing back to
				// hciOcrCaptureRecog.
				if(recogMode == 2 || recogMode == 1){
					setCaptureState(CaptureState.CAPTURE_STATE_RECOGNIZING);
				}else if(recogMode == 0){
					setCaptureState(CaptureState.CAPTURE_STATE_WAITING_USER_CALL_RECOG_METHOD);
				}else{
					assert false;
				}
				// Engine work runs on a new thread, keeping the camera callback thread free;
				// results come back through the handler.
				new Thread(new PictureProcessRunnable(OCRCapture.this, data)).start();
			} else {
				Log.e(tag, "parameters.getPictureFormat() is not JPEG.");
			}

		}
	};

	/**
	 * Releases the camera on any camera error; no listener event or state change follows.
	 */
	private Camera.ErrorCallback errorCallback = new Camera.ErrorCallback() {
		@Override
		public final void onError(int code, Camera camera) {
			Log.e(tag, "the camera is error!!! arg0 = " + code);
			if (camera != null) {
				camera.release();
			}
		}
	};
		
	/**
	 * 初始化拍照
	 * 
	 * @param context  应用的上下文对象
	 * @param initConfig 初始化参数
	 * @param ocrCaptureListener 回调接口
	 * @return 错误码, 0表示初始化成功
	 */	
	public int hciOcrCaptureInit(Context context, String initConfig, OCRCaptureListener ocrCaptureListener) {
		// Allowed only from IDLE, so a second init returns 1. It returns 3 when the engine fails
		// to initialize, 11 when there is no camera feature and 12 when the camera cannot be
		// opened; the state becomes INITED only on 0.
		if (captureState != CaptureState.CAPTURE_STATE_IDLE) {
			return 1;
		}
		
		this.listener = ocrCaptureListener;

		// 初始化OCR引擎
		Log.v(tag, "HciCloudOcr.hciOcrInit() start.");
		Log.v(tag, "initParam = " + initConfig);
		int errorCode = HciCloudOcr.hciOcrInit(initConfig);
		Log.i(tag, "HciCloudOcr.hciOcrInit(), errorCode = " + errorCode);
		if (errorCode != 0) {
			ocrCaptureListener.onCaptureEventError(CaptureEvent.CAPTURE_EVENT_ENGINE_ERROR, errorCode);
			return 3;
		}else{
			// 设定未捕获异常的处理
			defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
			// The forwarder frees the camera before passing any thread's uncaught exception on to
			// the saved handler.
			Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionForwarder(this));
		}

		// Starts with no pending shot, no auto capture, no tone generator and no tasks.
		takePictureAfterFocus = false;
		
		autoTakePicture = false;	
		
		toneGenerator = null;
		previewTask = null;
		recogTask = null;
		
		// Returns 11 or 12 after the engine and the exception forwarder are already set up, with
		// the state still IDLE.
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			return 11;
		}
		
		cameraPreview = new CameraPreview(context, previewCallback, errorCallback);
		if (null == cameraPreview.getCamera()) {
			return 12;
		} else {
			setCaptureState(CaptureState.CAPTURE_STATE_INITED);
			return 0;
		}

	}

	/**
	 * 加载模板，只有后续使用的识别配置类型是template时才需要调用
	 * 须在初始化之后调用
	 * 
	 * @param initConfig 初始化参数
	 * @param ocrTemplateId 模板id
	 * @return 返回错误码, 0表示成功
	 */
	public int hciOcrCaptureLoadTemplate(String initConfig, OcrTemplateId ocrTemplateId) {
			
		// Accepted in any state after init and before release; an engine failure is reported to
		// the listener and returned as 6.
		if (captureState == CaptureState.CAPTURE_STATE_IDLE || captureState == CaptureState.CAPTURE_STATE_END) {
			return 2;
		}
		
		int errorCode = HciCloudOcr.hciOcrLoadTemplate(initConfig, ocrTemplateId);
		if(errorCode != 0 && listener != null){
			listener.onCaptureEventError(CaptureEvent.CAPTURE_EVENT_ENGINE_ERROR, errorCode);
			return 6;
		}else{
			return 0;
		}
	}

	/**
	 * 卸载模板，不再使用模板时可以调用
	 * 
	 * @param templateId 模板id
	 * @return 返回错误码，0表示成功
	 */
	public int hciOcrCaptureUnloadTemplate(OcrTemplateId templateId) {
		// Unlike loading, unloading does no state check.
		int errorCode = HciCloudOcr.hciOcrUnloadTemplate(templateId);
		if(errorCode != 0 && listener != null){
			listener.onCaptureEventError(CaptureEvent.CAPTURE_EVENT_ENGINE_ERROR, errorCode);
			return 7;
		}else{
			return 0;
		}
	}
	
	CameraPreview cameraPreview;

	/**
	 *  获取相机预览视图
	 *  放到Layout中，预览视图显示时使用
	 * 
	 * @return 返回预览视图, 未初始化时返回null
	 */
	public CameraPreview getCameraPreview() {
		// Null before init and after release.
		return cameraPreview;
	}
	
	/**
	 * 获取相机参数
	 */
	public Parameters getCameraParameters(){
		// Requires init, because cameraPreview is null before it and after release.
		Camera camera = cameraPreview.getCamera();
		return camera.getParameters();
	}
	
	/**
	 * 设置相机参数
	 */
	public void setCameraParameters(Parameters parameters){
		// Applying parameters triggers a focus at the last stored point, which in PREVIEW also
		// arms a shot after focus.
		cameraPreview.setCameraParameters(parameters);
		hciOcrCaptureAutoFocus(focusX, focusY);
	}
	
	/**
	 *  自动对焦
	 */
	public void hciOcrCaptureAutoFocus() {
		// Acts only in PREVIEW with a live, previewing camera that supports autofocus and is in
		// auto or macro focus mode; otherwise it does nothing. Unlike the overload, it arms no
		// shot.
		if (captureState == CaptureState.CAPTURE_STATE_PREVIEW){
			if (null == cameraPreview.getCamera())	return;
			if (!cameraPreview.supportsAutoFocus())	return;
			if (!cameraPreview.isPreviewing())	return;
			Parameters cameraParameters = cameraPreview.getCamera().getParameters();
			if(cameraParameters.getFocusMode().equals(Parameters.FOCUS_MODE_AUTO) 
					|| cameraParameters.getFocusMode().equals(Parameters.FOCUS_MODE_MACRO)){
				Log.v(tag, "hciOcrCaptureAutoFocus()");
				listener.onCaptureEventStateChange(CaptureEvent.CAPTURE_EVENT_FOCUS_BEGIN);
				setCaptureState(CaptureState.CAPTURE_STATE_AUTO_FOCUSING);
				// Any earlier focus request is cancelled before the new one.
				cameraPreview.getCamera().cancelAutoFocus();
				// Focus areas exist from API 14 on; the rectangle -50..50 in the camera's
				// -1000..1000 area coordinates covers the middle 5% of each axis, with the maximum
				// weight of 1000.
				if(PlantformUtil.getSDKVersionNumber() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					if(cameraPreview.getCamera().getParameters().getMaxNumFocusAreas()>0){
						List<Area> areas = new ArrayList<Camera.Area>();
						areas.add(new Area(new Rect(-50, -50, 50, 50), 1000));
						Parameters parameters = cameraPreview.getCamera().getParameters();
						parameters.setFocusAreas(areas);
						cameraPreview.getCamera().setParameters(parameters);
					}
				}
				cameraPreview.getCamera().autoFocus(autoFocusCallback);
			}
		}
	}
	
	/**
	 *  在指定位置自动对焦，对焦成功后拍照
	 */
	public void hciOcrCaptureAutoFocus(int x, int y) {
		// The point is stored even when the state check fails, so setCameraParameters and
		// stop-and-recognize use it later.
		this.focusX = x;
		this.focusY = y;
		
		if (captureState == CaptureState.CAPTURE_STATE_PREVIEW){
			if (null == cameraPreview.getCamera())	return;
			if (!cameraPreview.supportsAutoFocus())	return;
			if (!cameraPreview.isPreviewing())	return;
			Parameters cameraParameters = cameraPreview.getCamera().getParameters();
			if(cameraParameters.getFocusMode().equals(Parameters.FOCUS_MODE_AUTO) 
					|| cameraParameters.getFocusMode().equals(Parameters.FOCUS_MODE_MACRO)){
				Log.v(tag, "hciOcrCaptureAutoFocus()");
				listener.onCaptureEventStateChange(CaptureEvent.CAPTURE_EVENT_FOCUS_BEGIN);
				setCaptureState(CaptureState.CAPTURE_STATE_AUTO_FOCUSING);
				
				cameraPreview.getCamera().cancelAutoFocus();
				// The shot follows a successful focus through autoFocusCallback.
				takePictureAfterFocus = true;
				
				// 设置对焦区域
				autoFocusAt(x, y);
			}
		}
	}

	/**
	 * Acts only in AUTO_FOCUSING: it moves back to PREVIEW and cancels the request, leaving
	 * takePictureAfterFocus as it was.
	 */
	public void hciOcrCaptureCancelAutoFocus() {
		if (captureState == CaptureState.CAPTURE_STATE_AUTO_FOCUSING){
			listener.onCaptureEventStateChange(CaptureEvent.CAPTURE_EVENT_PREVIEW_BEGIN);
			setCaptureState(CaptureState.CAPTURE_STATE_PREVIEW);
			cameraPreview.getCamera().cancelAutoFocus();
		}
	}
	
	/**
	 * 开始扫描图像
	 * 
	 * @param recogConfig 识别参数
	 * @return 返回错误码, 0表示成功
	 */
	public int hciOcrCaptureStart(String recogConfig) {
		Log.i(tag, "hciOcrCaptureStart(), currCaptureState = " + captureState);
		
		// Returns 2 before init or after release, and 5 while a picture is being taken or
		// recognized; any other state, including COMPLETE and a running preview, starts over.
		if (captureState == CaptureState.CAPTURE_STATE_IDLE || captureState == CaptureState.CAPTURE_STATE_END) {
			return 2;
		}

		if (captureState == CaptureState.CAPTURE_STATE_TAKING_PICTURE || captureState == CaptureState.CAPTURE_STATE_RECOGNIZING
				|| captureState == CaptureState.CAPTURE_STATE_END) {
			return 5;
 		}
		
		this.recogConfig = recogConfig;
		Log.v(tag, "recogConfig = " + recogConfig);

		// Both flags reset on each start, so auto capture from an earlier start does not carry
		// over.
		autoTakePicture = false;

		takePictureAfterFocus = false;
		// Example: for a=b,autoTakePicture=Yes the lowercased config splits into a=b and
		// autotakepicture=yes; the second splits at = into a value containing yes, so
		// autoTakePicture becomes true.
		if (recogConfig.toLowerCase().contains(CAP_KEY_AUTO_TAKE_PICTURE)) {
			String[] recogConfigs = recogConfig.toLowerCase().split(",");
			for (String config : recogConfigs) {
				if (config.contains(CAP_KEY_AUTO_TAKE_PICTURE)) {
					String[] configs = config.split("=");
					if (configs[1].contains("yes")) {
						autoTakePicture = true;
					}
					break;
				}
			}
		}

		// Mode matching is case-sensitive, unlike the auto capture key, and template wins when
		// both words appear. Auto capture in simple mode is refused with 13 before any session is
		// opened.
		if(recogConfig.contains("template")){
			recogMode = 2;
		}else if(recogConfig.contains("bizcard")){
			recogMode = 1;
		}else{
			recogMode = 0;
			
			if(autoTakePicture){
				return 13;
			}
		}
		
		// A session left from an earlier start is stopped first, with the retries in stopSession.
		if(null != session){
			int errorCode = stopSession(session);
			Log.e(tag, "hciOcrSessionStop. errorCode = " + errorCode);
			session = null;
		}
		
		session = new Session();
		Log.v(tag, "HciCloudOcr.hciOcrSessionStart()");
		int errorCode = HciCloudOcr.hciOcrSessionStart(recogConfig, session);
		Log.v(tag, "HciCloudOcr.hciOcrSessionStart. errorcode = " + errorCode);
		// On failure the listener gets an engine error and 8 is returned before the preview
		// starts.
		if (errorCode != 0) {
			listener.onCaptureEventError(CaptureEvent.CAPTURE_EVENT_ENGINE_ERROR, errorCode);
			Log.e(tag, "HciCloudOcr.hciOcrSessionStart Fail.");
			return 8;
		}else{
			Log.i(tag, "HciCloudOcr hciOcrSessionStart Success" );
		}		

		// The listener hears PREVIEW_BEGIN before the camera preview starts.
		setCaptureState(CaptureState.CAPTURE_STATE_PREVIEW);
		listener.onCaptureEventStateChange(CaptureEvent.CAPTURE_EVENT_PREVIEW_BEGIN);

		cameraPreview.startPreview();

		return 0;
	}

	/**
	 * 停止预览并拍照，拍照后进行处理
	 * 
	 * @return 错误码, 0表示成功
	 */
	public int hciOcrCaptureStopAndRecog(){
		// User-triggered shot: true selects automatic normalization in recognition.
		return doStopAndRecog(true, focusX, focusY);
	}
	
	/**
	 * Returns 2 before init or after release, and 14 when no preview is running or a shot is
	 * already under way; otherwise it returns 0, even when the picture is only taken later in the
	 * focus callback.
	 */
	private int doStopAndRecog(boolean autoNormalize, int focusX, int focusY){
		Log.i(tag, "hciOcrCaptureStopAndRecog(). currCaptureState = " + captureState);
		
		if (captureState == CaptureState.CAPTURE_STATE_IDLE || captureState == CaptureState.CAPTURE_STATE_END) {
			return 2;
		}
		
		if (captureState == CaptureState.CAPTURE_STATE_COMPLETE	|| captureState == CaptureState.CAPTURE_STATE_INITED
				|| captureState == CaptureState.CAPTURE_STATE_RECOGNIZING || captureState == CaptureState.CAPTURE_STATE_TAKING_PICTURE
				|| captureState == CaptureState.CAPTURE_STATE_WAITING_USER_CALL_RECOG_METHOD) {
			return 14;
		}
		
		// With autofocus the shot is deferred to autoFocusCallback; a focus already running only
		// gets the shot flag, keeping its own request and the earlier autoNormalize value.
		if (cameraPreview.supportsAutoFocus()) {
			takePictureAfterFocus = true;
			if (captureState != CaptureState.CAPTURE_STATE_AUTO_FOCUSING) {
				this.autoNormalize = autoNormalize;
				listener.onCaptureEventStateChange(CaptureEvent.CAPTURE_EVENT_FOCUS_BEGIN);
				setCaptureState(CaptureState.CAPTURE_STATE_AUTO_FOCUSING);
				
				cameraPreview.getCamera().cancelAutoFocus();
				try {
					// Blocks the caller for 50 ms between the cancel and the new focus request.
					Thread.sleep(50);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 设置对焦区域
				autoFocusAt(focusX, focusY);
			}
		} else {
			// Without autofocus the picture is taken at once.
			this.autoNormalize = autoNormalize;
			takePicture(cameraPreview.getCamera());
		}
		return 0;
	}
	
	/**
	 * 识别本地图片
	 * 
	 * @param data 本地图片的字节流
	 * @param recogConfig 识别配置
	 * @return 错误码, 0表示识别成功
	 */
	public int hciOcrCaptureRecog(byte[] data, String recogConfig, ArrayList<OcrRecogRegion> rectList){
		// Runs on the picture worker in template and bizcard modes, or on the caller's thread in
		// simple mode. It returns 2 before init or after release, 10 when the image cannot be set
		// and 9 when recognition fails; each failure sets COMPLETE and posts an engine error.
		if(captureState == CaptureState.CAPTURE_STATE_IDLE 
				|| captureState == CaptureState.CAPTURE_STATE_END){
			return 2;
		}
		
		// Portrait shots are decoded at half size, rotated 90 degrees and re-encoded as JPEG at
		// quality 70; a 3264x2448 photo becomes 1632x1224 and then 1224x1632.
		if(deviceOrientation == UIDeviceOrientation.UIDeviceOrientationPortrait){
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = false;
			option.inSampleSize = 2;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, option);
			// 创建矩阵
		    Matrix matrix = new Matrix();
		    // 设置旋转角度
		    matrix.postRotate(90);
			// 初始化缩略图信息, 并加载到缓存中
			Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			if (null != bitmap && !bitmap.isRecycled()){	// 回收bitmap空间
				bitmap.recycle();	
			}
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			newBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
			try {
				stream.flush();
				// data now holds the rotated JPEG; the disk copy is only a side output, and an
				// IOException while writing it keeps the rotated bytes.
				data = stream.toByteArray();  
				stream.close();  
				File file = new File("mnt/sdcard/11.jpg");
				FileOutputStream outputStream = new FileOutputStream(file);
				try {
					outputStream.write(data, 0, data.length);
				} finally {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
		// The image goes into the shared session opened by hciOcrCaptureStart.
		int errorCode = HciCloudOcr.hciOcrSetImageBuffer(session, data);
		if(errorCode != 0){
			Log.e(tag, "HciCloudOcr.hciOcrSetImageByDecodeBuffer() fail. errorcode = " + errorCode);
			setCaptureState(CaptureState.CAPTURE_STATE_COMPLETE);
			reportEngineError(errorCode);
			return 10;
		}else{
			Log.i(tag, "HciCloudOcr.hciOcrSetImageByDecodeBuffer() success.");
		}
		
		final OcrRecogResult recogResult = new OcrRecogResult();
		long startTime = System.currentTimeMillis();
		// Example: recogConfig x=1 becomes x=1,normalizemode=auto after a user-triggered shot and
		// x=1,normalizemode=horizontal after an auto shot.
		String configWithNormalize = autoNormalize ? recogConfig + ",normalizemode=auto" : 
			recogConfig + ",normalizemode=horizontal";
		Log.v(tag, "recogCofig = " + configWithNormalize);
		errorCode = HciCloudOcr.hciOcrRecog(session, configWithNormalize, rectList, recogResult);
		long usedTime = System.currentTimeMillis() - startTime;
		Log.v(tag, "hciOcrRecog. usedTime = " + usedTime + "ms");
		if (errorCode != 0) {
			Log.e(tag, "Recog failed: " + errorCode);
			setCaptureState(CaptureState.CAPTURE_STATE_COMPLETE);
			reportEngineError(errorCode);
			return 9;
		}else{
			Log.i(tag, "Recog success");
			Log.i(tag, "Recog result: " + recogResult.getResultText());
			Log.i(tag, "\n");
			// COMPLETE is set on the handler's thread just before the result is delivered; with no
			// handler, as after release, nothing is delivered but 0 is still returned.
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public final void run() {
						setCaptureState(CaptureState.CAPTURE_STATE_COMPLETE);
						// 识别成功
						listener.onCaptureEventRecogFinish(CaptureEvent.CAPTURE_EVENT_RECOGNIZE_FINISH, recogResult);
					}
				});
		    }
		}
		return 0;
	}
	
	/**
	 * 停止预览
	 * 
	 * @return 错误码, 0表示成功
	 */
	public int hciOcrCaptureStop() {  
		// Always returns 0 and sets INITED whatever the previous state, so hciOcrCaptureStart can
		// be called again with the session still open. Tasks have their callbacks cleared and are
		// cancelled without interrupting them.
		setCaptureState(CaptureState.CAPTURE_STATE_INITED);
		
		if(null != previewTask){
			previewTask.setCallback(null);
			previewTask.cancel(false);
			previewTask = null;
		}
		if(null != recogTask){
			recogTask.setCallback(null);
        	recogTask.cancel(false);
        	recogTask = null;
		}
		if(null != cameraPreview.getCamera()){
			cameraPreview.getCamera().stopPreview();
			cameraPreview.getCamera().setPreviewCallback(null);
		}

		return 0;
	}

	/**
	 * 释放引擎资源
	 * 
	 * @return 错误码, 0表示成功
	 */
	public int hciOcrCaptureRelease() {
		
		// Moves to END first, so later state-checked calls return 2 and hciOcrCaptureInit returns
		// 1. Once the handler is dropped, results posted by the workers are discarded.
		setCaptureState(CaptureState.CAPTURE_STATE_END);
		
		if(null != toneGenerator)
			toneGenerator.release();
		toneGenerator = null;
		
		if(null != previewTask){
			previewTask.setCallback(null);
			previewTask.cancel(false);
			previewTask = null;
			detectCornersCallback = null;
		}
		if(null != recogTask){
			recogTask.setCallback(null);
        	recogTask.cancel(false);
        	recogTask = null;
        	canRecogCallback = null;
		}
		if(null != cameraPreview){
			cameraPreview = null;
		}
		
		handler = null;
		// Puts back the handler saved by init.
		Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
		
		if(null != session){
			int errorCode = stopSession(session);
			Log.e(tag, "hciOcrSessionStop. errorCode = " + errorCode);
			session = null;
		}

		//释放识别能力
		// 释放失败时多次重试，最多50次
		int errorCode = HciCloudOcr.hciOcrRelease();
		int num = 50;
		while (0 != errorCode && 0 < num) {
			try {
				Thread.sleep(100);
				errorCode = HciCloudOcr.hciOcrRelease();
				num--;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// A final failure is reported to the listener and returned as 10.
		if(errorCode != 0 && listener != null){
			Log.e(tag, "HciCloudOcr.hciOcrRelease(), errorCode = " + errorCode);
			listener.onCaptureEventError(CaptureEvent.CAPTURE_EVENT_ENGINE_ERROR, errorCode);
			return 10;
		}else{
			return 0;
		}
	}
	
	/**
	 * Makes one stop call plus up to 50 retries 100 ms apart and returns the last error code; an
	 * interrupted sleep neither counts nor retries that round.
	 */
	private static int stopSession(Session session) {
		int errorCode = HciCloudOcr.hciOcrSessionStop(session);
		int n = 50;
		while (errorCode != 0 && n > 0) {
			try {
				Thread.sleep(100);
				n--;
				errorCode = HciCloudOcr.hciOcrSessionStop(session);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return errorCode;
	}
	
	/**
	 * A plain field write with a log line; no transition is checked here, so callers do the
	 * checks.
	 */
	void setCaptureState(CaptureState captureState) {
		Log.i(tag, "setCaptureState(), captureState = " + captureState);
		this.captureState = captureState;
	}

	/**
	 * Replaces the shared session's image with the frame, then asks the engine; any nonzero code,
	 * including a failed image load, counts as not recognizable.
	 */
	final  Boolean checkRecognizable(byte[] data) {
		// 利用本地图片接口判断当前帧图像是否可识别
		int errorCode = HciCloudOcr.hciOcrSetImageBuffer(session, data);
		if(errorCode != 0){
			Log.e(tag, "hciOcrSetImageByDecodeBuffer() fail. errorCode = " + errorCode);
			return false;
		}
		errorCode = hciOcrIsRecognizable(session);
		return 0 == errorCode;
	}
	
	/**
	 * Uses a separate session so the shared one's image is untouched. It is true only when corner
	 * detection succeeds and the reported angle is below 3: an angle of 2 or any negative angle
	 * gives true, 3 gives false, and a failed start or image load gives false.
	 */
	final boolean isStraightAngle(byte[] data) {
		boolean isHorizontal = false;
		
		// create session
		Session sess = new Session();
		int errorCode = HciCloudOcr.hciOcrSessionStart(recogConfig, sess);
		if (errorCode != 0) {
			Log.e(tag, "hciOcrSessionStart() fail. errorCode = " + errorCode);
		} else {
			// set image
			errorCode = HciCloudOcr.hciOcrSetImageBuffer(sess, data);
			if (errorCode != 0) {
				Log.e(tag, "hciOcrSetImageByDecodeBuffer() fail. errorCode = " + errorCode);
				// After a successful start the session is stopped on every path.
				HciCloudOcr.hciOcrSessionStop(sess);
			} else {
				// detect corner
				OcrCornersResult ocrCornersResult = new OcrCornersResult();
				int detectCornerErrorCode = hciOcrDetectCorner(sess, "cutedgemode=automatic,nSize=300,nEdgeCoeff=3,nGradCoeff=20,fAreaCoeff=0.5F", ocrCornersResult);
				if (0 == detectCornerErrorCode) {
					Log.v(tag, "getLeftTop = [" + ocrCornersResult.getLeftTop().getX() + "," + ocrCornersResult.getLeftTop().getY() + "]");
					Log.v(tag, "getRightTopPoint = [" + ocrCornersResult.getRightTopPoint().getX() + "," + ocrCornersResult.getRightTopPoint().getY() + "]");
					Log.v(tag, "getRightBottomPoint = [" + ocrCornersResult.getRightBottomPoint().getX() + "," + ocrCornersResult.getRightBottomPoint().getY() + "]");
					Log.v(tag, "getLeftBottomPoint = [" + ocrCornersResult.getLeftBottomPoint().getX() + "," + ocrCornersResult.getLeftBottomPoint().getY() + "]");
				} else {
					Log.e(tag, "hciOcrDetectCorner() fail. dectectCornerErrorCode = " + detectCornerErrorCode);
				}
				
				// destroy session
				int errorCode2 = HciCloudOcr.hciOcrSessionStop(sess);
				if(0 != errorCode2) {
					Log.e(tag, "hciOcrSessionStop() fail. errorCode = " + errorCode2);
				}
				
				if(0 == detectCornerErrorCode) {
					int angle = ocrCornersResult.getAngle();
					Log.v(tag, "angle = " + angle + "°");
					
					if(angle < 3){
						isHorizontal = true;
					}
				}
			}
		}
		return isHorizontal;
	}
	
	/**
	 * Centres a 100x100 focus area on the given point in the camera's area coordinates; (200,
	 * -100) gives the rectangle 150,-150 to 250,-50. Focus is requested in every case.
	 */
	private void autoFocusAt(int focusX, int focusY) {
		if (PlantformUtil.getSDKVersionNumber() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (cameraPreview.getCamera().getParameters().getMaxNumFocusAreas() > 0) {
				List<Area> areas = new ArrayList<Camera.Area>();
				areas.add(new Area(new Rect(focusX - 50, focusY - 50, focusX + 50, focusY + 50), 1000));
				Parameters parameters = cameraPreview.getCamera().getParameters();
				parameters.setFocusAreas(areas);
				cameraPreview.getCamera().setParameters(parameters);
			}
		}
		cameraPreview.getCamera().autoFocus(autoFocusCallback);
	}
	
	/**
	 * If takePicture throws a RuntimeException, the state and event go back to preview so a later
	 * stop-and-recognize can try again.
	 */
	private void takePicture(Camera camera){
		setCaptureState(CaptureState.CAPTURE_STATE_TAKING_PICTURE);
		listener.onCaptureEventStateChange(CaptureEvent.CAPTURE_EVENT_CAPTURE_BEGIN);
		try{
			// 调用拍照
			camera.takePicture(shutterCallback, null, pictureCallback);
		}catch(RuntimeException e){
			listener.onCaptureEventStateChange(CaptureEvent.CAPTURE_EVENT_PREVIEW_BEGIN);
			setCaptureState(CaptureState.CAPTURE_STATE_PREVIEW);
			Log.i(tag, e.getMessage());
		}
	}
	
	/**
	 * Posts to the handler's thread because it is called from the picture worker; the error is
	 * dropped when there is no handler or no listener.
	 */
	private void reportEngineError(final int errorCode){
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public final void run() {
					if (listener != null) {
						listener.onCaptureEventError(CaptureEvent.CAPTURE_EVENT_ENGINE_ERROR, errorCode);
					}
				}
			});
		}
	}
	
	/**
	 *  返回当前平台的CPU核心数
	 */
	private int countCpus() {
		// Counts sysfs entries named cpu plus one digit, so cpu0..cpu7 give 8 while cpufreq,
		// cpuidle and cpu10 and above do not match; a null listing becomes 1 through the catch.
		int cores = 0;
		try {
			cores = new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
			Log.d(tag, "CPU Count: " + cores);
		} catch (Exception e) {
			cores = 1;
			Log.d(tag, "CPU Count: Failed.");
			e.printStackTrace();
		}
		return cores;
	}

	/**
	 *  CPU目录过滤器
	 */
	private final class CpuDirFilter implements FileFilter {
		@Override
		public final boolean accept( File pathname ) {
			return Pattern.matches( "cpu[0-9]", pathname.getName() );
		}
	}

	/**
	 * 设置方向监听
	 * 
	 * @param orientationManager 设备方向管理器
	 * 
	 */
	public void setDeviceOrientationManager(UIDeviceOrientationManager orientationManager) {
		// Optional; without it the orientation stays at its initial unknown value and no rotation
		// happens.
		this.orientationManager = orientationManager;
	}
}
