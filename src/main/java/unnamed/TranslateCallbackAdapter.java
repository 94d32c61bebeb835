package unnamed;

import com.velvalia.translate.model.net.TranslateEngine;

/**
 * Forwards translation engine results to a TranslatePresenter. Errors and failures go to
 * invokeShowErrorAndReset with a message and a detail string; a success goes to
 * invokeStartTranslate with the target string.
 */
public class TranslateCallbackAdapter implements TranslateEngine.TranslateCallback {
    public final TranslatePresenter handler;

    public TranslateCallbackAdapter(TranslatePresenter presenter) {
        this.handler = presenter;
    }

    /**
     * The engine's error text serves as the message and, prefixed with "errorInfo:", as the
     * detail.
     */
    public void onTranslateError(String errorInfo) {
        TranslatePresenter.invokeShowErrorAndReset(this.handler, errorInfo, "errorInfo:" + errorInfo);
    }

    /**
     * A failure shows a fixed network-error message and passes the throwable's toString as the
     * detail.
     */
    public void onTranslateFailure(Throwable cause) {
        TranslatePresenter.invokeShowErrorAndReset(this.handler, "网络异常,请重试~", cause.toString());
    }

    public void onTranslateSuccess(String targetStr) {
        TranslatePresenter.invokeStartTranslate(this.handler, targetStr);
    }
}
