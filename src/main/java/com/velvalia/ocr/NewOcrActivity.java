/*
 * Acts as a pass-through screen with no layout of its own. onCreate sets the capture category on
 * the shared OcrCaptureVC and starts OCRCameraActivity. onActivityResult then decides from the
 * returned text and category whether to open BusinessCardActivity, and finishes either way.
 */
package com.velvalia.ocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvalia.hcicloudui.ocr.OCRCameraActivity;
import com.velvalia.hcicloudui.ocr.OcrCaptureVC;

/**
 * Entry of the older OCR flow: opens the capture screen (OCRCameraActivity) in the category
 * given by "ocr_mode" (0 text, 1 business card) and hands a recognized card on to
 * BusinessCardActivity.
 */
public class NewOcrActivity extends Activity {
    public static final String KEY_RESULT_TEXT = "com.velvalia.hcicloudui.ocr.KEY_REGCOG_RESULT_TEXT";
    public static final String KEY_CATEGORY = "com.velvalia.hcicloudui.ocr.KEY_REGCOG_CATEGORY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera screen is started only on first creation; after a recreation it is already
        // running, and its result still comes back to onActivityResult.
        if (savedInstanceState == null) {
            // Without an "ocr_mode" extra, the category defaults to business card.
            OcrCaptureVC.getInstance().setCurrentCategory(getIntent().getIntExtra("ocr_mode", OcrCaptureVC.CATEGORY_BIZCARD));
            startActivityForResult(new Intent(this, OCRCameraActivity.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The capture screen answers RESULT_CANCELED in every case; the text tells whether
        // something was recognized.
        String text = data != null ? data.getStringExtra(KEY_RESULT_TEXT) : null;
        // Forwards only a non-empty text in the business-card category; text-mode results and
        // empty captures go nowhere, and requestCode and resultCode are ignored.
        if (!TextUtils.isEmpty(text) && data.getIntExtra(KEY_CATEGORY, -1) == OcrCaptureVC.CATEGORY_BIZCARD) {
            Intent card = new Intent(this, BusinessCardActivity.class);
            card.putExtra(KEY_RESULT_TEXT, text);
            startActivity(card);
        }
        // Finishes in every case, so Back from the card screen does not land here.
        finish();
    }
}
