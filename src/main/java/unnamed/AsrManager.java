/*
 * Holds one shared speech-recognition manager that wraps a recorder, the list of cloud model keys
 * and two settings: a static model index and a continuous-recognition flag. createAsrConfig turns
 * those settings into the recorder's config, and startRecognition hands that config to the
 * recorder. Recorder setup is asynchronous: initRecorder runs AsrInitTask on the io scheduler and
 * delivers its result to AsrInitObserver on the Android main thread. prepareAndStart is the usual
 * entry point. It stops a recognizing recorder, then either starts setup or reports ready at once.
 * release tears the recorder down and clears the shared instance.
 */
package unnamed;

import com.velvalia.hcicloudinput.common.SimpleCommonCallBack;
import com.velvalia.hcicloudinput.common.tools.ToastUtils;
import com.velvalia.hcicloudsdk.common.asr.AsrConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AsrManager {
    public static final String TAG = "fg";
    public static final String[] CLOUD_MODELS = {
            "asr.cloud.freetalk",
            "asr.cloud.freetalk.english",
            "asr.cloud.freetalk.cantonese",
            "asr.cloud.freetalk.minnan",
            "asr.cloud.freetalk.shanghaihua",
            "asr.cloud.freetalk.sichuan",
            "asr.cloud.freetalk.taiwan",
            "asr.cloud.freetalk.uyghur",
            "asr.cloud.freetalk.kazak",
            "asr.cloud.freetalk.utsang",
            "asr.cloud.freetalk.korean",
            "asr.cloud.freetalk.yi",
            "asr.cloud.freetalk.mongolian",
            "asr.cloud.freetalk.zhuang"};
    /**
     * Static, so every manager shares it. It indexes CLOUD_MODELS, so it must stay in 0..13.
     * setModelIndex does not check it, and createAsrConfig throws ArrayIndexOutOfBoundsException
     * for any other value.
     */
    public static int modelIndex = 0;
    public static AsrManager instance;
    public boolean recogContinue = false;
    public AsrRecorder recorder = AsrRecorder.getInstance();

    public static String[] getCloudModels() {
        return CLOUD_MODELS;
    }

    public static int getModelIndex() {
        return modelIndex;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Built on first call. After release() clears instance, the next call builds a new manager.
     */
    public static AsrManager getInstance() {
        if (instance == null)
            instance = new AsrManager();
        return instance;
    }

    public static AsrRecorder getRecorder(AsrManager manager) {
        return manager.recorder;
    }

    public void setModelIndex(int index) {
        AsrManager.modelIndex = index;
    }

    /**
     * The callback goes to the observer, which runs on the main thread. The init work itself runs
     * off it.
     */
    public void initRecorder(final SimpleCommonCallBack callBack) {
        Observable.create(new AsrInitTask(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AsrInitObserver(this, callBack));
    }

    public void setRecogContinue(boolean recogContinue) {
        this.recogContinue = recogContinue;
    }

    public void setRecognizeListener(AsrListener listener) {
        this.recorder.setListener(listener);
    }

    public void start() {
        this.recorder.start();
    }

    public RecorderState getRecorderState() {
        if (this.recorder == null) {
            Logger.error(TAG, "getAsrRecorderState(), mAsrRecorder is null");
            return RecorderState.STATE_UNINITIALIZED;
        }
        return recorder.getState();
    }

    /**
     * Example: with modelIndex 1 and recogContinue false, capKey is "asr.cloud.freetalk.english"
     * and recog_continue is left out. Every other parameter is fixed.
     */
    public final AsrConfig createAsrConfig() {
        AsrConfig config = new AsrConfig();
        config.addParam("capKey", CLOUD_MODELS[modelIndex]);
        config.addParam("audioFormat", "pcm16k16bit");
        config.addParam("encode", "speex");
        config.addParam("realtime", "rt");
        config.addParam("vadTail", "1000");
        config.addParam("vadseg", "0");
        if (recogContinue) {
            config.addParam("recog_continue", "yes");
        }

        config.addParam("addPunc", "yes");
        config.addParam("domain", "common");
        config.addParam("netTimeout", "4");
        return config;
    }

    public void startRecognition() {
        AsrConfig config = createAsrConfig();
        recorder.startRecognition(config);
    }

    public void stopRecorder() {
        if (recorder == null) {
            return;
        }
        Logger.debug(TAG, "[stopRecorder] called. state = " + recorder.getState());

        recorder.stop();
    }

    /**
     * Errors from the recorder's release are only printed, so the fields below are still cleared.
     * With recorder null, getRecorderState, stopRecorder and release on this object take their
     * early paths.
     */
    public void release() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recorder = null;
        instance = null;
    }

    public void prepareAndStart(final SimpleCommonCallBack callBack) {
        // A recorder that is recognizing is stopped first, then the state is read again for the
        // check below.
        if (getRecorderState() == RecorderState.STATE_RECOGNIZING) {
            stopRecorder();
        }

        // This covers a released manager too, whose null recorder reads as uninitialized. It shows
        // a toast that the recorder is initializing and sets it up asynchronously. Any other state
        // calls back at once with null.
        if (getRecorderState() == RecorderState.STATE_UNINITIALIZED) {
            ToastUtils.show("录音机正在初始化...");
            initRecorder(callBack);
        } else {
            callBack.onResult(null);
        }
    }
}
