/*
 * Runs a landscape OCR camera screen on top of the capture controller returned by
 * OcrCaptureVC.getInstance(). initViews builds the preview layout, the ability wheel and the
 * template buttons, then starts capture. Capture callbacks from the controller move the UI through
 * preview, focus and capture states via updateCaptureState, which also stores each state back into
 * the controller. After a shot, a result with corner points leads to an animated recognizing view,
 * while a result without corners switches to a document layout where the user marks the area to
 * recognize. The recognition result is handed back through closeCurrActivity.
 */
package com.velvalia.hcicloudui.ocr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalia.android.wheel.WheelView;
import com.velvalia.hcicloudsdk.android.ocr.capture.CameraPreview;
import com.velvalia.hcicloudsdk.android.ocr.capture.CaptureEvent;
import com.velvalia.hcicloudsdk.android.ocr.capture.OCRCaptureListener;
import com.velvalia.hcicloudsdk.android.ocr.capture.UIDeviceOrientation;
import com.velvalia.hcicloudsdk.android.ocr.capture.UIDeviceOrientationManager;
import com.velvalia.hcicloudsdk.common.ocr.OcrCornersResult;
import com.velvalia.hcicloudsdk.common.ocr.OcrRecogResult;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import unnamed.AbilityAnimationListener;
import unnamed.AbilityWheelAdapter;
import unnamed.BackClickListener;
import unnamed.CameraUiHelper;
import unnamed.CategoryChangedListener;
import unnamed.CategoryScrollListener;
import unnamed.CpuFileFilter;
import unnamed.DocumentBackClickListener;
import unnamed.DocumentRecogClickListener;
import unnamed.FlashModeClickListener;
import unnamed.HelpClickListener;
import unnamed.NetworkErrorDialogListener;
import unnamed.OrientationDetector;
import unnamed.PreviewTouchListener;
import unnamed.RecognizingView;
import unnamed.TakePictureClickListener;

public class OCRCameraActivity extends Activity implements View.OnClickListener, OCRCaptureListener, UIDeviceOrientationManager, OrientationDetectorListener {

    /**
     * Shared capture controller; its state is read throughout to decide how callbacks, taps and
     * the back key behave, and updateCaptureState writes every UI state change into it.
     */
    private OcrCaptureVC captureController;
    private SensorManager sensorManager;
    /**
     * Receives accelerometer events from sensorManager; it is registered in onCreate and
     * unregistered and released in onDestroy.
     */
    private OrientationDetector orientationDetector;

  

    /**
     * Paired with flashModeLabels by index: the label at index i ends in the same mode word as the
     * value at index i.
     */
    private static final String[] flashModeValues = { "auto", "on", "off" };
    private static final String[] flashModeLabels = { "hcicloud_ocr_btn_flash_mode_auto", "hcicloud_ocr_btn_flash_mode_on", "hcicloud_ocr_btn_flash_mode_off" };

    private final static String logTag = OCRCameraActivity.class.getSimpleName();
    private Context appContext;
    private CameraPreview cameraPreview;
    private ImageButton backButton;
    private ImageButton takePictureButton;
    private ImageButton helpButton;
    private ImageView focusIcon;
    private ImageButton flashButton;
    private ImageView borderIcon1;
    private ImageView borderIcon2;
    private ImageView borderIcon3;
    private ImageView borderIcon4;
    private ImageView orientationIcon;
   
    private LayoutInflater layoutInflater;
    private TextView tipsText;
    private TextView abilityNameText;
    private LinearLayout templateRadioGroup;
  

    private Animation abilityAnimation;
    private WheelView wheelView;

    /**
     * Template key passed to startCapture; it starts at 0 and changes only when onClick matches a
     * tapped button's tag to a template key.
     */
    private int selectedTemplateId;

    /**
     * Set when a recognition result arrives and cleared once the activity closes with it; it stays
     * true while the result waits for the animation to end.
     */
    public boolean resultReady;
    private String resultText;
    private RecognizingView recognizingView;
    private FrameLayout cameraPreviewLayout;
    private OCRCameraPreviewTouchView previewTouchView;
    private RelativeLayout recognizingLayout;
    private OCRTouchView recogTouchView;
    public TextView recognizingTipsText;
    private ProgressDialog progressDialog = null;
    /**
     * Copied from the current ability in initViews; in preview it picks which tip text is shown
     * when tips are enabled.
     */
    private boolean templateEnabled;
    /**
     * True for any ability type other than the three listed in isOfflineAbility; when false, tip
     * text is set but kept hidden.
     */
    private boolean tipsEnabled;
    /**
     * Counted once in onCreate; with templateEnabled it selects the preview tip.
     */
    private int cpuCount;
    /**
     * Cleared by resumePreview; pausePreview only asks the controller to pause while this is
     * false.
     */
    public boolean previewPaused = false;
    /**
     * Stays Unknown until the first onOrientationChange callback.
     */
    private UIDeviceOrientation deviceOrientation = UIDeviceOrientation.UIDeviceOrientationUnknown;
    private Activity activity;
    private int retryCount;
    private int lastOffsetX;
    private int lastOffsetY;

    /**
     * Picks a power-of-two decode sample size from the picture and screen sizes. Only the bounds
     * are decoded first, so no pixels are allocated. Example: a 3264x2448 picture on a 1280x720
     * screen gives max(2, 3) + 1 = 4.
     */
    private int calculateSampleSize(final byte[] fileData) {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(fileData, 0, fileData.length, opts);

        final int picWidth = opts.outWidth;
        final int picHeight = opts.outHeight;

        final int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        final int screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        // Integer division, so any dimension smaller than the screen contributes 0; the +1 keeps
        // the ratio at 1 or more.
        final int ratio = Math.max(picWidth / screenWidth, picHeight / screenHeight) + 1;

        // Default for any ratio that falls in no range below. A ratio that is exactly a power of
        // two (1, 2, 4, 8, 16), or 32 and above, matches no range and keeps 4. In the 3264x2448
        // example, the ratio of 4 keeps 4.
        int inSampleSize = 4;
        // Checks the open ranges (1,2), (2,4), (4,8), (8,16) and (16,32), and returns the upper
        // bound of the first that holds. For example, a ratio of 3 falls in (2,4) and gives 4, and
        // a ratio of 5 gives 8.
        for (int i = 0; i < 5; ++i) {
            if (ratio > Math.pow(2, i) && ratio < Math.pow(2, i + 1)) {
                inSampleSize = (int) Math.pow(2, i + 1);
                break;
            }
        }

        return inSampleSize;

    }

    /**
     * True while the picture is being taken or normalized; onClick ignores template taps during
     * these states.
     */
    private boolean isCapturing() {
        return this.captureController.getState() == CaptureVCState.CAPTURE_VC_STATE_TAKING_PICTURE || this.captureController.getState() == CaptureVCState.CAPTURE_VC_STATE_GETTING_NORMALIZED_PICTURE;
    }

    /**
     * Resets the controller to the inited state and detaches the preview before finishing. The
     * extras carry the current category index and the last result text, with a null image array,
     * under RESULT_CANCELED.
     */
    public final void closeCurrActivity() {
        this.captureController.setState(CaptureVCState.CAPTURE_VC_STATE_INITED);
        releaseCameraPreview();
        final Intent returnData = new Intent();
        returnData.putExtra("com.velvalia.hcicloudui.ocr.KEY_REGCOG_CATEGORY", this.captureController.getCurrentCategory());
        returnData.putExtra("com.velvalia.hcicloudui.ocr.KEY_REGCOG_RESULT_TEXT", this.resultText);
        returnData.putExtra("com.velvalia.hcicloudui.ocr.KEY_IMAGE_DATA", (byte[]) null);
        this.setResult(RESULT_CANCELED, returnData);
        this.finish();
    }

    @Override
    public UIDeviceOrientation getDeviceOrientation() {
        return deviceOrientation;
    }

    /**
     * Builds the camera screen from scratch. It is called from onCreate, and again to return from
     * the document layout (back key) or after error code 403. The camera preview view comes from
     * the controller and is reused, so it must be removed from the old layout before it is added
     * to the new one, because an Android view can have only one parent.
     */
    private void initViews() {
        // The recognizing view is kept across rebuilds, so it is detached here to be added again
        // in the next recognizing layout.
        if (null != recognizingLayout) {
            recognizingLayout.removeAllViews();
        }

        releaseCameraPreview();

        setContentView(CameraUiHelper.getLayoutId(appContext, "hcicloud_ocr_activity_camera"));

        focusIcon = (ImageView) findViewById(CameraUiHelper.getViewId(appContext, "focus"));

        cameraPreviewLayout = (FrameLayout) findViewById(CameraUiHelper.getViewId(appContext, "layout_camera_preview"));

        // If getting or attaching the preview throws, a toast is shown and finish() is requested.
        try {
            cameraPreview = captureController.getCameraPreview();
            cameraPreviewLayout.addView(cameraPreview);
            cameraPreviewLayout.setOnTouchListener(new PreviewTouchListener(this, (byte) 0));
        } catch (Exception e) {
            Toast.makeText(appContext, "摄像头初始化失败，请确认后，重新调用ocr", Toast.LENGTH_LONG).show();
            finish();
        }

        previewTouchView = (OCRCameraPreviewTouchView) findViewById(CameraUiHelper.getViewId(appContext, "custom_view_ocr_camera_preview_touch_view"));
        previewTouchView.setCameraActivity(this);

        backButton = (ImageButton) findViewById(CameraUiHelper.getViewId(appContext, "btn_back"));
        backButton.setOnClickListener(new BackClickListener(this));

        takePictureButton = (ImageButton) findViewById(CameraUiHelper.getViewId(appContext, "btn_take_picture"));
        takePictureButton.setOnClickListener(new TakePictureClickListener(this));

        helpButton = (ImageButton) findViewById(CameraUiHelper.getViewId(appContext, "btn_help"));
        helpButton.setOnClickListener(new HelpClickListener(this));

        flashButton = (ImageButton) findViewById(CameraUiHelper.getViewId(appContext, "btn_flash_mode"));
        flashButton.setOnClickListener(new FlashModeClickListener(this));

        borderIcon1 = (ImageView) findViewById(CameraUiHelper.getViewId(appContext, "img_out_border_1"));
        borderIcon2 = (ImageView) findViewById(CameraUiHelper.getViewId(appContext, "img_out_border_2"));
        borderIcon3 = (ImageView) findViewById(CameraUiHelper.getViewId(appContext, "img_out_border_3"));
        borderIcon4 = (ImageView) findViewById(CameraUiHelper.getViewId(appContext, "img_out_border_4"));

        tipsText = (TextView) findViewById(CameraUiHelper.getViewId(appContext, "tv_detecting_tips"));
        abilityNameText = (TextView) findViewById(CameraUiHelper.getViewId(appContext, "tv_ability_name"));
        abilityAnimation.setAnimationListener(new AbilityAnimationListener(this));
        orientationIcon = (ImageView) findViewById(CameraUiHelper.getViewId(appContext, "img_oritentation"));

        templateRadioGroup = (LinearLayout) findViewById(CameraUiHelper.getViewId(appContext, "ll_template_page_radiogroup"));

        wheelView = (WheelView) findViewById(CameraUiHelper.getViewId(appContext, "wheel_recog_category"));
        // Makes every ability visible on the wheel at once, one row per item.
        wheelView.setVisibleItems(captureController.getAbilityItems().size());

        AbilityWheelAdapter wheelViewAdapter = new AbilityWheelAdapter(appContext);
        wheelViewAdapter.setAbilityItems(captureController.getAbilityItems());

        wheelView.setViewAdapter(wheelViewAdapter);

        wheelView.addChangingListener(new CategoryChangedListener(this, wheelViewAdapter));

        wheelView.addScrollingListener(new CategoryScrollListener(this));

        // Restores the controller's current category, so the wheel, ability name and capture all
        // resume on the same ability after a rebuild.
        int currentItem = captureController.getCurrentCategory();
        wheelView.setCurrentItem(currentItem);

        OCRAbilityItem ability = captureController.getAbilityItems().get(currentItem);

        tipsEnabled =isOfflineAbility(ability.getAbilityType());
        templateEnabled = ability.isTemplateEnabled();
        // The animation is reset and re-attached each time, so the ability name plays its show
        // animation again on every rebuild.
        abilityAnimation.reset();
        abilityNameText.clearAnimation();
        abilityNameText.setAnimation(abilityAnimation);
        abilityNameText.setVisibility(View.VISIBLE);
        abilityNameText.setText(ability.getName());
        abilityAnimation.start();

        buildTemplateButtons(ability);

        // Capture restarts with the current template id. Tip and template flags must already be
        // set, because the PREVIEW state below reads them.
        captureController.startCapture(currentItem, selectedTemplateId);

        updateCaptureState(CaptureVCState.CAPTURE_VC_STATE_PREVIEW);
    }

    /**
     * Returns false only for the types ocr.cloud, ocr.cloud.english and ocr.local, compared
     * without regard to case. Any other type, including null, returns true.
     */
    private static boolean isOfflineAbility(String ability) {
        return !"ocr.cloud".equalsIgnoreCase(ability) && !"ocr.cloud.english".equalsIgnoreCase(ability) && !"ocr.local".equalsIgnoreCase(ability);
    }

    /**
     * Clearing the field as well as the children makes onResume and onPause skip re-adding or
     * removing the preview until initViews sets the layout again. A second call only logs a
     * warning.
     */
    private void releaseCameraPreview() {
        if (null != cameraPreviewLayout) {
            cameraPreviewLayout.removeAllViews();
            cameraPreviewLayout = null;
        } else {
            Log.w(logTag, "layoutCameraPreview is null");
        }
    }

    /**
     * Counts entries under the CPU sysfs directory that CpuFileFilter accepts.
     */
    private int countCpuCores() {
        int coreCount;
        try {
            final File cpuDirectory = new File("/sys/devices/system/cpu/");
            File[] cpuFiles = cpuDirectory.listFiles(new CpuFileFilter(this));
            coreCount = cpuFiles.length;
        } catch (Exception e) {
            e.printStackTrace();
            // File.listFiles returns null when the directory cannot be listed; reading its length
            // then throws, and that lands here with a count of 1.
            coreCount = 1;
        }

        return coreCount;
    }

    
    /**
     * Rebuilds the template selector row. Old buttons are always removed first, so switching
     * abilities leaves no stale templates.
     */
    private void buildTemplateButtons(OCRAbilityItem ability) {
        this.templateRadioGroup.removeAllViews();

        // Buttons are made only for the ocr.local.template type with more than one template; with
        // zero or one template the row stays empty.
        if ("ocr.local.template".equalsIgnoreCase(ability.getAbilityType())) {
            Map<Integer, String> templateList = ability.getTemplates();
            if (templateList.size() > 1) {
                int i = 0;
                TextView templateRadioButton;
                for (Map.Entry<Integer, String> entry : templateList.entrySet()) {
                    templateRadioButton = (TextView) layoutInflater.inflate(CameraUiHelper.getLayoutId(appContext, "hcicloud_ocr_radio_button"), null);

                    // The tag holds the Integer template key that onClick compares against the
                    // ability's template map.
                    templateRadioButton.setTag(entry.getKey());
                    templateRadioButton.setText(entry.getValue());
                    templateRadioButton.setOnClickListener(this);
                    // The first entry in the map's iteration order gets the highlight colour, and
                    // all later ones get the translucent colour.
                    if (i == 0) {
                        templateRadioButton.setBackgroundColor(0xFF0776D4);
                    } else {
                        templateRadioButton.setBackgroundColor(0x50000000);
                    }
                    ++i;

                    templateRadioGroup.addView(templateRadioButton);
                }
            }
        }
    }

    /**
     * Applies the UI for a capture state, then records that state in the controller. States
     * without UI work still pass through the switch only to be recorded.
     */
    private void updateCaptureState(CaptureVCState state) {
        switch (state) {
        case CAPTURE_VC_STATE_IDLE:
            break;
        case CAPTURE_VC_STATE_PREVIEW: {
            borderIcon1.setVisibility(View.VISIBLE);
            borderIcon1.setImageResource(CameraUiHelper.getDrawableId(appContext, "hcicloud_ocr_outer_border_focusing_1"));
            borderIcon2.setVisibility(View.VISIBLE);
            borderIcon2.setImageResource(CameraUiHelper.getDrawableId(appContext, "hcicloud_ocr_outer_border_focusing_2"));
            borderIcon3.setVisibility(View.VISIBLE);
            borderIcon3.setImageResource(CameraUiHelper.getDrawableId(appContext, "hcicloud_ocr_outer_border_focusing_3"));
            borderIcon4.setVisibility(View.VISIBLE);
            borderIcon4.setImageResource(CameraUiHelper.getDrawableId(appContext, "hcicloud_ocr_outer_border_focusing_4"));

            // Example: with tips enabled, more than one core and templates enabled, the first tip
            // string is shown; if any of these is missing, the second string is shown.
            if (tipsEnabled) {
                final boolean multiCoreSupportNormalize = cpuCount > 1 && templateEnabled;
                final String userTips = multiCoreSupportNormalize ? "请将卡片四角尽量对准界面四角" : "将卡片尽量对齐四角，点击拍照";
                tipsText.setText(userTips);
                tipsText.setVisibility(View.VISIBLE);
            } else {
                // When tips are off, the text is still set but the view is hidden, so later state
                // events that check tipsEnabled do not reveal it.
                tipsText.setText("请将卡片四角尽量对准界面四角");
                tipsText.setVisibility(View.INVISIBLE);
            }
            break;
        }
        case CAPTURE_VC_STATE_AUTO_FOCUSING: {

            break;
        }
        case CAPTURE_VC_STATE_FOCUSED: {
            borderIcon1.setVisibility(View.VISIBLE);
            borderIcon1.setImageResource(CameraUiHelper.getDrawableId(appContext, "hcicloud_ocr_outer_border_focused_1"));
            borderIcon2.setVisibility(View.VISIBLE);
            borderIcon2.setImageResource(CameraUiHelper.getDrawableId(appContext, "hcicloud_ocr_outer_border_focused_2"));
            borderIcon3.setVisibility(View.VISIBLE);
            borderIcon3.setImageResource(CameraUiHelper.getDrawableId(appContext, "hcicloud_ocr_outer_border_focused_3"));
            borderIcon4.setVisibility(View.VISIBLE);
            borderIcon4.setImageResource(CameraUiHelper.getDrawableId(appContext, "hcicloud_ocr_outer_border_focused_4"));

            focusIcon.setImageResource(CameraUiHelper.getDrawableId(appContext, "auto_focused"));

            tipsText.setVisibility(View.INVISIBLE);
            break;
        }
        case CAPTURE_VC_STATE_TAKING_PICTURE: {

            break;
        }
        case CAPTURE_VC_STATE_GETTING_NORMALIZED_PICTURE: {
            borderIcon1.setVisibility(View.INVISIBLE);
            borderIcon2.setVisibility(View.INVISIBLE);
            borderIcon3.setVisibility(View.INVISIBLE);
            borderIcon4.setVisibility(View.INVISIBLE);

            tipsText.setVisibility(View.INVISIBLE);

            break;
        }
        case CAPTURE_VC_STATE_SHOWING_ANIMATION: {

            break;
        }
        case CAPTURE_VC_STATE_ANIMATION_END: {


            break;
        }
        // States with no case here, such as RECOGNIZING, WAITING_USER_CALL_RECOG_METHOD and
        // INITED, reach this branch. The assert only fires when Java assertions are enabled;
        // otherwise the state is still stored below.
        default:
            assert false;
            break;
        }
        this.captureController.setState(state);
    }

    /**
     * Handles the outcome of taking a picture. On corner-detection success, null corners lead to
     * the manual document flow and non-null corners to the recognizing animation. On
     * corner-detection failure, the preview and capture restart with the same category and
     * template.
     */
    @Override
    public void onCaptureEventCapturing(CaptureEvent captureEvent, byte[] allPicData, OcrCornersResult cornersPoint) {
        switch (captureEvent) {
            case CAPTURE_EVENT_CAPTURE_DETECT_CORNER_POINTS_SUCCESS: {
                // Without corners, the user marks the area on an OCRTouchView drawn over the
                // picture, and recognition waits for the recog button.
                if (cornersPoint == null) {
                    releaseCameraPreview();

                    updateCaptureState(CaptureVCState.CAPTURE_VC_STATE_WAITING_USER_CALL_RECOG_METHOD);

                    setContentView(CameraUiHelper.getLayoutId(appContext, "hcicloud_ocr_activity_recognizing_document"));

                    recogTouchView = (OCRTouchView) findViewById(CameraUiHelper.getViewId(appContext, "custom_view_ocr_touch_view"));

                    // Read the image size.
                    final BitmapFactory.Options bitmapOpts = new BitmapFactory.Options();
                    bitmapOpts.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(allPicData, 0, allPicData.length, bitmapOpts);

                    final int picWidth = bitmapOpts.outWidth;
                    final int picHeight = bitmapOpts.outHeight;

                    final int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                    final int screenHeight = getWindowManager().getDefaultDisplay().getHeight();

                    // Set proper sample size.
                    final int zoomRatio = Math.max(picWidth / screenWidth, picHeight / screenHeight);
                    // Plain ratio, not rounded to a power of two. For a 1600x1200 picture on a
                    // 1280x720 screen it is max(1, 1) = 1. A picture smaller than the screen gives
                    // 0, which BitmapFactory treats as 1.
                    bitmapOpts.inSampleSize = zoomRatio;

                    // Set touch view offset.
                    final int touchViewOffsetX = (screenWidth - (picWidth * screenHeight / picHeight)) / 2;

                    // The offset is the side margin of the picture scaled to screen height. For
                    // 1600x1200 on 1280x720: 1600*720/1200 = 960, and (1280 - 960) / 2 = 160.
                    // Touches are then limited to x between 160 and 1120 and to y up to 720.
                    recogTouchView.setMinX(touchViewOffsetX);
                    recogTouchView.setMaxX(screenWidth - touchViewOffsetX);
                    recogTouchView.setMaxY(screenHeight);

                    // Set preview bitmap
                    bitmapOpts.inJustDecodeBounds = false;
                    // The same options are reused with bounds-only mode turned off, so this second
                    // decode allocates the sampled bitmap.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(allPicData, 0, allPicData.length, bitmapOpts);
                    final ImageView previewView = (ImageView) findViewById(CameraUiHelper.getViewId(appContext, "img_picture"));
                    previewView.setImageBitmap(bitmap);

                    // Initialize buttons.
                    final ImageButton backBtn = (ImageButton) findViewById(CameraUiHelper.getViewId(appContext, "btn_back"));
                    backBtn.setOnClickListener(new DocumentBackClickListener(this));

                    final ImageButton recogBtn = (ImageButton) findViewById(CameraUiHelper.getViewId(appContext, "btn_recog"));
                    // The listener gets the margin, both heights and the full-resolution data,
                    // which is what it needs to map touch coordinates back onto the original
                    // picture.
                    recogBtn.setOnClickListener(new DocumentRecogClickListener(this, touchViewOffsetX, picHeight, screenHeight, allPicData));
                } else {
                    // Zoom ratio as 2, 4, 8...
                    final int zoomRatio = calculateSampleSize(allPicData);

                    // Decode the sampled bitmap.
                    final BitmapFactory.Options bitmapOpts = new BitmapFactory.Options();

                    // Example: a 3264x2448 picture on a 1280x720 screen gets 4 from
                    // calculateSampleSize and decodes to 816x612.
                    bitmapOpts.inSampleSize = zoomRatio;
                    bitmapOpts.inJustDecodeBounds = false;
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(allPicData, 0, allPicData.length, bitmapOpts);
                    // Read back from the options after decoding, and used below to scale the
                    // full-resolution corner points into the sampled bitmap.
                    final int sampleSize = bitmapOpts.inSampleSize;

                    // The preview is detached before setContentView replaces the layout.
                    releaseCameraPreview();

                    updateCaptureState(CaptureVCState.CAPTURE_VC_STATE_RECOGNIZING);

                    setContentView(CameraUiHelper.getLayoutId(appContext, "hcicloud_ocr_activity_recognizing"));

                    final int postUploadImageWidth = bitmap.getWidth();
                    final int postUploadImageHeight = bitmap.getHeight();

                    // Read the screen pixel size.
                    final int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                    // The bitmap is centred without scaling. The 816x612 example on 1280x720 gives
                    // offsets (1280-816)/2 = 232 and (720-612)/2 = 54. The subtraction is done in
                    // int before the result becomes a float.
                    final int screenHeight = getWindowManager().getDefaultDisplay().getHeight();

                    // Calculate the start point of the bitmap on the screen.
                    final float offsetX = (screenWidth - postUploadImageWidth) / 2;
                    final float offsetY = (screenHeight - postUploadImageHeight) / 2;

                    recognizingView.setBitmap(bitmap);
                    recognizingView.setOffset(new float[] { offsetX, offsetY });
                    final float[] bmpLeftTop = new float[] { 0, 0 };
                    final float[] bmpRightTop = new float[] { postUploadImageWidth, 0 };
                    final float[] bmpRightBottom = new float[] { postUploadImageWidth, postUploadImageHeight };
                    final float[] bmpLeftBottom = new float[] { 0, postUploadImageHeight };
                    recognizingView.setBitmapCorners(bmpLeftTop, bmpRightTop, bmpRightBottom, bmpLeftBottom);
                    // Corner points are scaled down to the sampled bitmap.
                    recognizingView.setCornerPoints(
                            new float[] {
                                    cornersPoint.leftTop.getX() / sampleSize,
                                    cornersPoint.leftTop.getY() / sampleSize
                            },
                            new float[] {
                                    cornersPoint.rightTop.getX() / sampleSize,
                                    cornersPoint.rightTop.getY() / sampleSize
                            },
                            new float[] {
                                    cornersPoint.rightBottom.getX() / sampleSize,
                                    cornersPoint.rightBottom.getY() / sampleSize
                            },
                            new float[] {
                                    cornersPoint.leftBottom.getX() / sampleSize,
                                    cornersPoint.leftBottom.getY() / sampleSize
                            });

                    // The recognizing view was created once in onCreate, and initViews detaches it
                    // from the old layout, so adding it here does not meet an existing parent.
                    recognizingView.startAnimation();
                    recognizingLayout = (RelativeLayout) findViewById(CameraUiHelper.getViewId(appContext, "layout_recognizing"));
                    recognizingLayout.addView(recognizingView);

                    recognizingTipsText = (TextView) findViewById(CameraUiHelper.getViewId(appContext, "tv_recognizing_tips"));
                }

            }
                break;

            // Returns to preview and restarts capture with the same category and template, so the
            // user can shoot again.
            case CAPTURE_EVENT_CAPTURE_DETECT_CORNER_POINTS_FAIL: {
                updateCaptureState(CaptureVCState.CAPTURE_VC_STATE_PREVIEW);
                captureController.startCapture(captureController.getCurrentCategory(), selectedTemplateId);
            }
                break;
            // Any other capture event only logs an error string.
            default: {
                Log.e(logTag, "拍照失败？？");
            }
                break;
        }

    }

    /**
     * Translates controller events into UI states. The two detection events only change the tip
     * text, and only when tips are enabled; they leave the stored state unchanged.
     */
    @Override
    public void onCaptureEventStateChange(CaptureEvent captureEvent) {
        switch (captureEvent) {
            case CAPTURE_EVENT_PREVIEW_BEGIN: {
                updateCaptureState(CaptureVCState.CAPTURE_VC_STATE_PREVIEW);
                break;
            }

            case CAPTURE_EVENT_PREVIEW_DETECT_CORNER_POINTS_SUCCESS: {
                if (tipsEnabled) {
                    tipsText.setText("请靠近卡片");
                    tipsText.setVisibility(View.VISIBLE);
                }
                break;
            }
            case CAPTURE_EVENT_PREVIEW_DETECT_CAN_BE_RECOGNIZE_SUCCESS: {
                if (tipsEnabled) {
                    tipsText.setText("图像清晰");
                    tipsText.setVisibility(View.VISIBLE);
                }
                break;
            }

            case CAPTURE_EVENT_FOCUS_BEGIN: {
                updateCaptureState(CaptureVCState.CAPTURE_VC_STATE_AUTO_FOCUSING);
                break;
            }
            case CAPTURE_EVENT_FOCUS_SUCCESS: {
                updateCaptureState(CaptureVCState.CAPTURE_VC_STATE_FOCUSED);
                break;
            }
            case CAPTURE_EVENT_CAPTURE_BEGIN: {
                updateCaptureState(CaptureVCState.CAPTURE_VC_STATE_TAKING_PICTURE);
                break;
            }
            case CAPTURE_EVENT_CAPTURE_FINISH: {
                updateCaptureState(CaptureVCState.CAPTURE_VC_STATE_GETTING_NORMALIZED_PICTURE);
                break;
            }

            default:
                break;

        }
    }

    /**
     * The controller is paused only while previewPaused is false; this method does not change the
     * flag.
     */
    public final void pausePreview() {
        if (!previewPaused) {
            this.captureController.pausePreview();
        }
    }

    /**
     * Stores the result text before deciding whether to close, because closeCurrActivity puts
     * resultText into the returned intent.
     */
    @Override
    public void onCaptureEventRecogFinish(CaptureEvent captureEvent, OcrRecogResult recogResult) {
        resultReady = true;
        this.resultText = recogResult.getResultText();

        // The activity closes at once when a progress dialog is showing or the animation has
        // already ended. Otherwise it stays open with resultReady left true and the text kept.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
            closeCurrActivity();
            resultReady = false;
        } else if (captureController.getState() == CaptureVCState.CAPTURE_VC_STATE_ANIMATION_END) {
            closeCurrActivity();
            resultReady = false;
        }
    }

    /**
     * Any showing progress dialog is dismissed for every error code. Only codes 8 and 403 do more;
     * other codes leave the screen as it is.
     */
    @Override
    public void onCaptureEventError(CaptureEvent captureEvent, int errorCode) {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (errorCode == 8) {
            // Built with the activity rather than the application context, because an AlertDialog
            // needs an activity window to show.
            AlertDialog netWorkErrorDialog = new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("网络连接错误，由于使用了云端能力，请退出检查网络正常后重新开启。")
                    .setPositiveButton("确定", new NetworkErrorDialogListener(this))
                    .create();
            netWorkErrorDialog.show();
        } else if (errorCode == 403) {
            // Rebuilds the camera screen so the user can shoot again, then shows a toast that
            // includes the code.
            initViews();
            Toast.makeText(appContext, " 识别失败，请保持手机平稳，以使拍摄图片清晰。(" + errorCode + ")", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Click handler for the template buttons made in buildTemplateButtons. It is ignored while a
     * picture is being taken or normalized.
     */
    @Override
    public void onClick(View v) {
        if (!isCapturing()) {
            // Every button is set to the unselected colour first, so only the tapped one ends up
            // highlighted.
            for (int i = 0; i < templateRadioGroup.getChildCount(); ++i) {

                TextView button = (TextView) templateRadioGroup.getChildAt(i);
                button.setBackgroundColor(0x99000000);
            }

            OCRAbilityItem ability = captureController.getAbilityItems().get(captureController.getCurrentCategory());

            Iterator<Map.Entry<Integer, String>> iter = ability.getTemplates().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, String> entry = iter.next();
                // The tag is an Integer, so equals compares values, not identity. A tap whose tag
                // matches no key changes nothing beyond the colour reset.
                if (v.getTag().equals(entry.getKey())) {

                    TextView pressedButton = (TextView) v;
                    pressedButton.setBackgroundColor(0xFF0776D4);

                    // Capture restarts right away with the new template, and later restarts
                    // (capture failure, initViews) reuse this id.
                    selectedTemplateId = entry.getKey();

                    captureController.startCapture(captureController.getCurrentCategory(), selectedTemplateId);
                }
            }
        }
    }

    /**
     * Records the orientation returned by getDeviceOrientation. The icon changes only for portrait
     * and landscape-left; any other orientation keeps the previous icon.
     */
    @Override
    public void onOrientationChange(UIDeviceOrientation orientation) {
        deviceOrientation = orientation;

        // The icon is null until initViews runs, and in onCreate the sensor listener is registered
        // before that.
        if (null != orientationIcon) {
            if (deviceOrientation == UIDeviceOrientation.UIDeviceOrientationPortrait) {
                orientationIcon.setImageResource(CameraUiHelper.getDrawableId(appContext, "hcicloud_ocr_oritentation_portrait"));
            } else if (deviceOrientation == UIDeviceOrientation.UIDeviceOrientationLandscapeLeft) {
                orientationIcon.setImageResource(CameraUiHelper.getDrawableId(appContext, "hcicloud_ocr_oritentation_landscape"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before any setContentView call; the first such call
        // happens in initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout offsets and screen sizes used in the capture callback are read from this
        // fixed landscape display.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        activity = OCRCameraActivity.this;
        layoutInflater = LayoutInflater.from(activity);
        appContext = getApplicationContext();
        cpuCount = countCpuCores();
        // Obtained through getInstance rather than created here; the same controller supplies the
        // camera preview and ability list that initViews reads.
        captureController = OcrCaptureVC.getInstance();

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        orientationDetector = new OrientationDetector(this);
        // The detector starts disabled while still registered for accelerometer events.
        orientationDetector.setEnabled(false);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(orientationDetector, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        // The animation is looked up by resource name at run time. It must exist before initViews,
        // which attaches a listener to it and plays it.
        abilityAnimation = AnimationUtils.loadAnimation(appContext, appContext.getResources().getIdentifier("hcicloud_ocr_show_ability", "anim", appContext.getPackageName()));

        recognizingView = new RecognizingView(appContext);
        recognizingView.setListener(new CameraUiHelper(this));

        // Needs the fields above in place: inflater, CPU count, controller, animation and
        // recognizing view.
        initViews();

        // The listener is set after initViews, which has already called startCapture.
        captureController.setCaptureListener(this);

        resultReady = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The preview is removed before it is added, because it may still be a child here and a view
     * cannot be added to a second parent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cameraPreviewLayout != null) {
            cameraPreviewLayout.removeView(captureController.getCameraPreview());
            cameraPreviewLayout.addView(captureController.getCameraPreview());
        }
    }

    /**
     * Detaches the preview while paused; onResume puts it back if the layout is still set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != cameraPreviewLayout && captureController != null) {
            cameraPreviewLayout.removeView(captureController.getCameraPreview());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Resumes only in the preview state, so a pause during capture or recognition is not undone
     * here.
     */
    public final void resumePreview() {
        if (captureController.getState() == CaptureVCState.CAPTURE_VC_STATE_PREVIEW) {
            previewPaused = false;
            captureController.resumePreview();
        }
    }

    /**
     * Releases sensor, detector, touch view and preview. The detector and touch view come from
     * onCreate and initViews, so those must have run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        sensorManager.unregisterListener(orientationDetector);
        sensorManager = null;

        orientationDetector.release();
        orientationDetector = null;
        previewTouchView.release();

        if (null != recognizingLayout) {
            recognizingLayout.removeAllViews();
        }

        releaseCameraPreview();

        // Clearing the listeners drops the references to this activity that the reused recognizing
        // view and the controller from getInstance would otherwise keep.
        recognizingView.setListener(null);
        recognizingView = null;

        captureController.setCaptureListener(null);
        captureController = null;
    }

    /**
     * In the document layout, back returns to the camera screen. During recognition it is ignored.
     * In any other state, capture stops and the default handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (captureController.getState() == CaptureVCState.CAPTURE_VC_STATE_WAITING_USER_CALL_RECOG_METHOD) {
            initViews();
        } else if (captureController.getState() != CaptureVCState.CAPTURE_VC_STATE_RECOGNIZING) {
            captureController.stopCapture();
            releaseCameraPreview();
            super.onBackPressed();
        }
    }
}
