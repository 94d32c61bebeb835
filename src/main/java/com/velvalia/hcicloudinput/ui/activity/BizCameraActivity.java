/*
 * Runs a camera preview for shooting business cards, recognizes the card through the OcrRecognizer
 * instance in cloud business-card mode, and turns a recognized card into a prefilled contact
 * editor. onCreate sets the recognition mode, binds views and listeners, sizes the focus frame
 * from the screen width and gets the vibrator. onResume starts the camera and registers the
 * recognition listener; onPause turns the torch off and undoes both. A capture freezes the current
 * preview frame on screen and asks the camera view to recognize only the crop rectangle that the
 * on-screen frame also shows.
 */
package com.velvalia.hcicloudinput.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Intents.Insert;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ocr.ViewfinderView;
import com.velvalia.hciocrcapture.view.CaptureView;

import java.util.ArrayList;

import unnamed.BizCardInfo;
import unnamed.CameraCloseListener;
import unnamed.CameraRecognitionCallback;
import unnamed.CameraSource;
import unnamed.CameraViewSwitcher;
import unnamed.CameraViewUpdater;
import unnamed.CaptureViewListener;
import unnamed.FlashButtonListener;
import unnamed.RecognitionMode;
import unnamed.CaptureDoneRunnable;
import unnamed.TakePhotoListener;
import unnamed.OcrRecognizer;

/**
 * 名片拍摄界面
 * <p>
 * 1.预览取景界面
 * 2.开关闪光灯
 * 3.对焦框
 */
public class BizCameraActivity extends Activity {

    public static final String TAG = BizCameraActivity.class.getSimpleName();
    public CaptureView cameraView;
    public ImageButton backButton;
    public ImageButton takePhotoButton;
    public ImageButton flashButton;
    public boolean flashOn = false;
    public ImageView scannerBar;
    public ObjectAnimator scanAnimator = null;
    public TextView remindMessage;
    public RelativeLayout focusBorderLayout;
    public ViewfinderView viewfinderView;
    public ImageView resultImage;
    public FrameLayout loadingLayout;
    public Vibrator vibrator;
    public OcrRecognizer ocrManager;
    /**
     * Built once per activity, so the object removed in unregisterOcrCallback is the same one
     * added in registerOcrCallback.
     */
    public OcrRecognizer.RecognizeListener ocrCallback = new CameraRecognitionCallback(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one insertContactFromCard uses for the contact editor; the result
        // is only logged and this screen stays open.
        if (requestCode == 0) {
            Log.d(TAG, "resultCode:" + resultCode);
            if (data != null) {
                Log.d(TAG, "data:" + data);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Order matters: initOcr sets the mode before initViews reads it for the prompt text, and
        // initViews binds focusBorderLayout and viewfinderView before setupCropFrame sizes them.
        initOcr();
        initViews();
        setupCropFrame();
        initVibrator();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Going through toggleFlash leaves flashOn false and the button showing the off icon, so
        // the state matches a torch that is off when onResume restarts the camera.
        if (flashOn) {
            toggleFlash();
        }

        cameraView.stopCamera();
        // This keeps the activity's listener registered only between onResume and onPause.
        unregisterOcrCallback();
        hideResultImage();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.startCamera();
        registerOcrCallback();
    }

    public final void hideLoading() {
        // runOnUiThread runs CameraViewUpdater at once when already on the UI thread and posts it
        // otherwise, so this can be called from any thread.
        this.runOnUiThread(new CameraViewUpdater(this));
    }

    public final void showResultImage() {
        // The frame currently held by the preview becomes the still image over the camera; a null
        // bitmap leaves the result view unchanged.
        Bitmap bitmap = this.captureBitmap();
        if (bitmap != null) {
            this.resultImage.setImageBitmap(bitmap);
            this.resultImage.setVisibility(View.VISIBLE);
        }
    }

    public final void startScanAnimation() {
        if (this.scanAnimator == null) {
            // Translation runs from minus the bar's height to the focus frame's height, read when
            // the animator is built; an animator that already exists is left running instead of
            // being stacked.
            this.scanAnimator = ObjectAnimator.ofFloat(this.scannerBar, View.TRANSLATION_Y, -this.scannerBar.getHeight(), this.focusBorderLayout.getHeight());
            this.scanAnimator.setInterpolator(new LinearInterpolator());
            this.scanAnimator.setDuration(2000L);
            // The sweep repeats until cancelScanAnimation runs.
            this.scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.scanAnimator.start();
        }

    }

    public void cancelScanAnimation() {
        // Clearing the field lets the next startScanAnimation build a new animator with the sizes
        // current at that moment.
        if (this.scanAnimator != null && this.scanAnimator.isStarted()) {
            this.scanAnimator.cancel();
            this.scanAnimator = null;
        }

    }

    public final Bitmap captureBitmap() {
        return this.cameraView.getView().getBitmap();
    }

    /**
     * 按屏幕宽度计算名片裁剪区域，竖直方向居中
     */
    public final Rect computeCropRect() {
        // Only the screen width sets the size: the rectangle spans 15% to 85% of the width, its
        // height is 0.443 of the full width, and it is centred vertically. On a 1080x1920 display
        // maskHeight is 478.44, giving left 162, right 918, top (int)1441.56/2 = 720 and bottom
        // (int)2398.44/2 = 1199, a 756x479 rectangle. The int cast applies before the halving, so
        // the division by two is integer division.
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        double maskHeight = 0.443 * width;
        int left = (int) (0.15 * width);
        int top = (int) (height - maskHeight) / 2;
        int right = (int) (width * 0.85);
        int bottom = (int) (height + maskHeight) / 2;
        return new Rect(left, top, right, bottom);
    }

    public final void closeActivity() {
        finish();
    }

    /**
     * Static forwarders that let code holding only an activity reference close it, reach the
     * scanner bar and prompt text, and run the animation, result-view and contact steps.
     */
    public static void closeActivity(BizCameraActivity activity) {
        activity.closeActivity();
    }

    public static ImageView getScannerBar(BizCameraActivity activity) {
        return activity.scannerBar;
    }

    public static TextView getRemindMessage(BizCameraActivity activity) {
        return activity.remindMessage;
    }

    public static void runScanAnimationOf(BizCameraActivity activity) {
        activity.startScanAnimation();
    }

    public static void showCapturedResultOf(BizCameraActivity activity) {
        activity.showCapturedResult();
    }

    public static void hideResultPreviewOf(BizCameraActivity activity) {
        activity.hideResultImage();
    }

    /** Results arrive on the recognizer thread; the contact editor is opened from the UI thread. */
    public static void insertContactOf(final BizCameraActivity activity, final BizCardInfo card, final Context context) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.insertContactFromCard(card, context);
            }
        });
    }

    public final void toggleFlash() {
        if (!flashOn) {
            flashOn = true;
            flashButton.setImageResource(R.drawable.flash_on);
            // The flash is set to torch when on and off when off. The two values in this method
            // have to stay paired.
            cameraView.setFlash(CameraSource.FLASH_TORCH);
        } else {
            flashOn = false;
            flashButton.setImageResource(R.drawable.flash_off);
            cameraView.setFlash(CameraSource.FLASH_OFF);
        }

    }

    public final void updateRemindMessage() {
        // Only the two business card modes set a prompt; any other mode leaves the text from the
        // layout.
        switch (OcrRecognizer.getInstance().getConfig()) {
            case BizCard_Cloud:
            case BizCard:
                remindMessage.setText("请将名片对齐边缘拍摄");
                break;
        }
    }

    public final void startCapture() {
        // The frozen frame is shown before recognition starts, and recognize gets the same
        // rectangle setupCropFrame used, so the region read matches the frame on screen.
        hideLoading();
        showResultImage();
        cameraView.recognize(computeCropRect());
    }

    public final void hideResultImage() {
        // Like hideLoading, this and showCapturedResult go through runOnUiThread, so either may be
        // called from any thread.
        this.runOnUiThread(new CameraViewSwitcher(this));
    }

    public final void showCapturedResult() {
        this.runOnUiThread(new CaptureDoneRunnable(this));
    }

    public final void setupCropFrame() {
        Rect cropRect = this.computeCropRect();
        // The frame is placed with margins, so focusBorderLayout must carry RelativeLayout
        // parameters; on a 1080x1920 screen it becomes 756x479 at (162, 720). The viewfinder gets
        // the same rectangle so its mask lines up with the frame.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.focusBorderLayout.getLayoutParams();
        if (cropRect != null) {
            layoutParams.width = cropRect.width();
            layoutParams.height = cropRect.height();
            layoutParams.leftMargin = cropRect.left;
            layoutParams.topMargin = cropRect.top;
        }

        this.focusBorderLayout.setLayoutParams(layoutParams);
        this.viewfinderView.setMaskRect(cropRect);
    }

    public final void initVibrator() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    public final void initViews() {
        cameraView = (CaptureView) findViewById(R.id.camera);
        focusBorderLayout = (RelativeLayout) findViewById(R.id.rl_focus_border);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        scannerBar = (ImageView) findViewById(R.id.biz_scanner_bar);
        this.cameraView.setCaptureCallback(new CaptureViewListener(this));
        resultImage = (ImageView) findViewById(R.id.img_result);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        flashButton = (ImageButton) findViewById(R.id.btn_flash);
        takePhotoButton = (ImageButton) findViewById(R.id.btn_take_photo);
        // Each button gets a listener object that holds this activity; the back, flash and shutter
        // actions run through those classes.
        backButton.setOnClickListener(new CameraCloseListener(this));
        flashButton.setOnClickListener(new FlashButtonListener(this));
        takePhotoButton.setOnClickListener(new TakePhotoListener(this));
        remindMessage = (TextView) findViewById(R.id.tv_remind_msg);
        loadingLayout = (FrameLayout) findViewById(R.id.fl_camera_loading);
        // Called last so remindMessage is already bound when the prompt text is written.
        updateRemindMessage();
    }

    public final void initOcr() {
        ocrManager = OcrRecognizer.getInstance();
        // Sets cloud business-card mode on the instance that updateRemindMessage later queries.
        ocrManager.setConfig(RecognitionMode.BizCard_Cloud);
    }

    public final boolean isNetworkAvailable() {
        Context appContext = this.getApplication();
        // The method returns false when there is no active network.
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // isAvailable is checked as well, so a network that is reported but not usable also counts
        // as unavailable.
        return networkInfo != null && networkInfo.isAvailable();
    }

    public final void registerOcrCallback() {
        OcrRecognizer recognizer = OcrRecognizer.getInstance();
        recognizer.addListener(this.ocrCallback);
    }

    public final void unregisterOcrCallback() {
        OcrRecognizer recognizer = OcrRecognizer.getInstance();
        recognizer.removeListener(this.ocrCallback);
    }

    public final void insertContactFromCard(BizCardInfo card, Context context) {
        // Fields are passed on as the card returns them; only department and position are tested,
        // to build the job title.
        String name = card.getName();
        String phone = card.getPhone();
        String email = card.getEmail();
        String company = card.getCompany();
        String address = card.getAddress();
        String department = card.getDepartment();
        String position = card.getPosition();
        String otherPhone = card.getOtherPhone();
        String fax = card.getFax();
        String website = card.getWebsite();
        Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;
        ArrayList<ContentValues> dataList = new ArrayList<>();
        // ACTION_INSERT on the contacts URI opens the system contact editor prefilled instead of
        // writing to the provider directly.
        Intent intent = new Intent(Intent.ACTION_INSERT, contactsUri);
        // Website, work email, work mobile and work fax travel as extra data rows in Insert.DATA,
        // while name, phone, company, job title, work postal address and the other phone use the
        // standard Insert extras.
        ContentValues websiteValues = new ContentValues();
        websiteValues.put(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
        websiteValues.put(Website.URL, website);
        dataList.add(websiteValues);
        ContentValues emailValues = new ContentValues();
        emailValues.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
        emailValues.put(Email.TYPE, Email.TYPE_WORK);
        emailValues.put(Email.ADDRESS, email);
        dataList.add(emailValues);
        ContentValues phoneValues = new ContentValues();
        phoneValues.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        phoneValues.put(Phone.TYPE, Phone.TYPE_WORK_MOBILE);
        phoneValues.put(Phone.NUMBER, phone);
        dataList.add(phoneValues);
        ContentValues faxValues = new ContentValues();
        faxValues.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        // Phone and fax are separate rows, so both numbers are kept.
        faxValues.put(Phone.TYPE, Phone.TYPE_FAX_WORK);
        faxValues.put(Phone.NUMBER, fax);
        dataList.add(faxValues);
        intent.putExtra(Insert.NAME, name);
        intent.putExtra(Insert.PHONE, phone);
        intent.putExtra(Insert.COMPANY, company);
        // When both department and position are present, the job title joins them with a space.
        // With only one of them, that one is used alone.
        if (department != null && !department.isEmpty()) {
            if (position != null && !position.isEmpty()) {
                // For example "Sales" and "Manager" become "Sales Manager"; when neither is
                // present, position is still passed as it is, empty or null.
                intent.putExtra(Insert.JOB_TITLE, department + " " + position);
            } else {
                intent.putExtra(Insert.JOB_TITLE, department);
            }
        } else {
            intent.putExtra(Insert.JOB_TITLE, position);
        }

        intent.putExtra(Insert.POSTAL, address);
        intent.putExtra(Insert.POSTAL_TYPE, StructuredPostal.TYPE_WORK);
        // The card's other phone fills the tertiary phone slot, typed as a work number.
        intent.putExtra(Insert.TERTIARY_PHONE_TYPE, Phone.TYPE_WORK);
        intent.putExtra(Insert.TERTIARY_PHONE, otherPhone);
        intent.putParcelableArrayListExtra(Insert.DATA, dataList);
        this.startActivityForResult(intent, 0);
    }

}
