/*
 * An observable source that builds an init parameter set from the cloud model at the manager's
 * model index plus a fixed file flag, and logs it. It then passes the set to the manager's
 * recorder init and logs the boolean result.
 */
package unnamed;

import android.util.Log;

import com.velvalia.hcicloudsdk.common.asr.AsrInitParam;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class AsrInitTask implements ObservableOnSubscribe<Integer> {
    public final AsrManager manager;

    public AsrInitTask(AsrManager manager) {
        this.manager = manager;
    }

    @Override public void subscribe(ObservableEmitter<Integer> sub) {

        AsrInitParam asrInitParam = new AsrInitParam();
        asrInitParam.addParam("initCapKeys",
                AsrManager.getCloudModels()[AsrManager.getModelIndex()]);
        asrInitParam.addParam("fileFlag", "android_so");
        Logger.debug(AsrManager.getTag(), "asrInitParam " + asrInitParam.getStringConfig());

        boolean result = AsrManager.getRecorder(manager).init(asrInitParam);

        Log.d(AsrManager.getTag(), "AsrRecorder init: result=" + result);

        // The subscriber gets 0 whatever init returned, so success and failure look the same
        // downstream.
        sub.onNext(0);
    }
}
