/*
 * Wraps the OCR SDK and a ZXing barcode reader behind one lazily created shared instance, taking a
 * path by the RecognitionMode given to init. SDK modes need init, then startSession, then
 * setImageBuffer or setQrImage followed by recognize for each frame, then stopSession and release.
 * In QRCode mode setQrImage only stores the frame in fields, and recognize rotates it and decodes
 * it with ZXing. In the other modes frames go to the SDK session, and recognize asks the SDK for
 * text and also parses a vCard in business-card modes. recognize appends results to the caller's
 * OcrResult and returns 0 on success.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.velvalia.hcicloudsdk.api.ocr.HciCloudOcr;
import com.velvalia.hcicloudsdk.common.ParamProcessor;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.ocr.OcrConfig;
import com.velvalia.hcicloudsdk.common.ocr.OcrInitParam;
import com.velvalia.hcicloudsdk.common.ocr.OcrRecogResult;
import com.velvalia.hcicloudsdk.common.ocr.OcrTemplateId;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;

/**
 * Singleton Hci Ocr Manager
 */
public class HciOcrManager {
    public static final String TAG = "tl";
    public static HciOcrManager instance = null;

    // instance of HciOcrManager
    public static HciOcrManager getInstance() {
        // The instance is created on the first call, and later calls return the same object, so
        // the mode, session and buffers are shared by every caller.
        if (null == instance) {
            instance = new HciOcrManager();
        }
        return instance;
    }

    public Session session;
    public OcrTemplateId templateId;
    public RecognitionMode recogType;

    public MultiFormatReader qrDecoder;
    public byte[] qrImage;
    public int qrWidth;
    public int qrHeight;
    public Hashtable<DecodeHintType, Object> decodeHints;
    public byte[] qrBuffer;

    public void setQrImage(byte[] data, int width, int height) {
        // QRCode frames are kept by reference until recognize decodes them, so the caller must not
        // reuse the array before then. Other modes hand the frame to the SDK session at once.
        if (recogType == RecognitionMode.QRCode) {
            this.qrImage = data;
            this.qrWidth = width;
            this.qrHeight = height;
        } else {
            HciCloudOcr.hciOcrSetImageBufferEx(session, data, 2, width, height);
        }
    }

    //unloading
    public void release() {
        int errorCode = HciCloudOcr.hciOcrRelease();
        Log.i(TAG, "Sdk Ocr release, result = "
                + errorCode);
    }

    public boolean startSession() {
        // A fresh Session is made on each start, and the SDK fills it for later calls on this
        // session.
        session = new Session();
        String config = buildConfig().getStringConfig();
        int initResult = HciCloudOcr.hciOcrSessionStart(config, session); //session to keep the information
        if (initResult != 0) {
            Log.e(TAG, "Sdk startRecognizeSession fail errorCode: "
                    + initResult);
            return false;
        } else {
            Log.i(TAG, "Sdk Session start"
                    + initResult);
            return true;
        }
    }

    public void stopSession() {
        int result = HciCloudOcr.hciOcrSessionStop(session);
        // Any loaded template is unloaded after the stop and cleared, so a second stopSession does
        // not unload it again.
        if (templateId != null) {
            HciCloudOcr.hciOcrUnloadTemplate(templateId);
            templateId = null;
        }
        if (result != 0) {
            Log.e(TAG, "Sdk stopRecognizeSession fail errorCode: "
                    + result);
        } else {
            Log.i(TAG, "Sdk Session stop"
                    + result);
        }
    }

    public boolean init(Context context, RecognitionMode type) {
        recogType = type;
        ParamProcessor param = new OcrInitParam();
        // Every "files" in the app's files path becomes "lib": /data/user/0/pkg/files becomes
        // /data/user/0/pkg/lib. A package name containing "files" would be changed too.
        param.addParam("dataPath", context.getFilesDir().getAbsolutePath().replace("files", "lib"));
        param.addParam("fileFlag", "android_so");
        if (recogType == RecognitionMode.QRCode) {
            // The decoder and hints exist only in QRCode mode, and decodeQr depends on both.
            qrDecoder = new MultiFormatReader();
            decodeHints = new Hashtable<DecodeHintType, Object>();
            decodeHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            decodeHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

            // Decoding is limited to QR codes and three linear formats, so other symbologies are
            // not detected.
            Collection<BarcodeFormat> decodeFormats = new ArrayList<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
            decodeFormats.add(BarcodeFormat.CODE_39);
            decodeFormats.add(BarcodeFormat.CODE_93);
            decodeFormats.add(BarcodeFormat.CODE_128);
            decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }

        String configParam = param.getStringConfig();
        int initResult = HciCloudOcr.hciOcrInit(configParam);
        if (initResult != 0) {
            Log.e(TAG, "Sdk Ocr init fail errorCode: "
                    + initResult);
            return false;
        } else {
            Log.i(TAG, "Sdk Ocr Init");
            return true;
        }
    }

    /**
     * capKey is chosen by mode. Any other mode, QRCode included, only logs an error and returns a
     * config without a capKey.
     */
    public final OcrConfig buildConfig() {
        OcrConfig config = new OcrConfig();
        if (recogType == RecognitionMode.BizCard) {
            config.addParam("capKey", "ocr.local.bizcard.v6");
        } else if (recogType == RecognitionMode.Text_Cloud) {
            config.addParam("capKey", "ocr.cloud");
        } else if (recogType == RecognitionMode.BizCard_Cloud) {
            config.addParam("capKey", "ocr.cloud.bizcard");
        } else {
            Log.e(TAG, "[startRecognizeSession] Unsupported recognize type . RecogType = " + recogType);
        }
        return config;
    }

    public void setImageBuffer(byte[] data) {
        HciCloudOcr.hciOcrSetImageBuffer(session, data);
    }

    public int recognize(OcrResult ocrResult) {
        long startTime = System.currentTimeMillis();
        OcrRecogResult ocrRecogResult = new OcrRecogResult();
        int errCode = 0;
        Result rawResult = null;
        if (recogType != RecognitionMode.QRCode) {
            errCode = HciCloudOcr.hciOcrRecog(session, "", null, ocrRecogResult);
        } else {
            rawResult = decodeQr(qrImage, qrWidth, qrHeight);
            // A missing barcode maps to -1, so both paths share the zero-means-success check
            // below.
            errCode = (rawResult != null) ? 0 : -1;
            Log.d(TAG, "errCode:" + errCode);
        }

        if (errCode == 0) {
            if (recogType != RecognitionMode.QRCode) {
                String result = ocrRecogResult.getResultText();
                ocrResult.addResult(result);
                // Business-card modes add two entries, the raw text and then the parsed vCard.
                if (recogType == RecognitionMode.BizCard || recogType == RecognitionMode.BizCard_Cloud) {
                    ocrResult.addResult(VCardParser.parse(result));
                }
            } else {
                ocrResult.addResult(rawResult.getText());
            }
        }
        Log.d(TAG, "imageRecognize Result:  " + errCode + " using " + (System.currentTimeMillis() - startTime) + " ms");
        return errCode;
    }

    public final Result decodeQr(byte[] image, int width, int height) {
        // The buffer is reused across frames and grows only when a frame is larger. After 640x480
        // (307200 bytes), a 320x240 frame reuses it.
        if (qrBuffer == null) {
            qrBuffer = new byte[width * height];
        } else if (qrBuffer.length < (width * height)) {
            qrBuffer = new byte[width * height];
        }

        // Zeroing clears bytes from an earlier, larger frame and leaves zeros where the image is
        // shorter than width*height.
        Arrays.fill(qrBuffer, (byte) 0);
        // rotate the frame by 90 degrees
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pos = y * width + x;
                if (pos < image.length) {
                    // Pixel (x, y) lands in row x, column height-1-y of an image height pixels
                    // wide. With width 4 and height 3, (0,0) goes to index 2 and (3,2) to index 9.
                    // Only the first width*height bytes are read.
                    qrBuffer[(x * height) + height - y - 1] = image[pos];
                } else {
                    // This only leaves the inner loop, but every later position is also past the
                    // end, so later rows stop at once.
                    break;
                }
            }
        }

        Result rawResult = null;
        try {

            // Width and height are swapped to match the rotated buffer, the crop covers the whole
            // frame, and the last argument mirrors it horizontally.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(qrBuffer, height, width, 0, 0, height, width, true);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            rawResult = qrDecoder.decode(bitmap, decodeHints);

        } catch (ReaderException re) {
            // continue
        } finally {
            // The reader is reset after every attempt, successful or not, so no state carries into
            // the next frame.
            qrDecoder.reset();
        }
        // Null means no supported barcode was found in this frame.
        return rawResult;
    }
}
