/*
 * RxJava observer for the recorder's init result: each emitted code goes to the callback, while a
 * failure is only logged under AsrManager's tag and the callback never hears of it. Subscribe and
 * complete do nothing.
 */
package unnamed;

import com.velvalia.hcicloudinput.common.SimpleCommonCallBack;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 录音机初始化结果（主线程）：交给回调
 */
public class AsrInitObserver implements Observer<Integer> {
    public final AsrManager manager;
    public final SimpleCommonCallBack callBack;

    public AsrInitObserver(AsrManager manager, SimpleCommonCallBack callBack) {
        this.manager = manager;
        this.callBack = callBack;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Integer result) {
        callBack.onResult(result);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(AsrManager.TAG, "AsrRecorder init failed: " + e);
    }

    @Override
    public void onComplete() {
    }
}
