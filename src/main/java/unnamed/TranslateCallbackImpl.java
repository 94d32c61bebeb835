package unnamed;

import com.velvalia.translate.model.net.TranslateEngine;

/**
 * Every outcome hides the loading indicator first; errors show the server text, failures a fixed
 * message.
 */
public class TranslateCallbackImpl implements TranslateEngine.TranslateCallback{
    public final VoiceTranslatePresenter presenter;
    public TranslateCallbackImpl(VoiceTranslatePresenter presenter){
        this.presenter = presenter;
    }
    @Override
    public void onTranslateError(String errorInfo) {
        presenter.view.hideLoading();
        Logger.error(VoiceTranslatePresenter.getTag(), "errorInfo:" + errorInfo);
        presenter.view.showError(errorInfo);
    }

    @Override
    public void onTranslateFailure(Throwable throwable) {
        presenter.view.hideLoading();
        Logger.error(VoiceTranslatePresenter.getTag(), throwable.toString());
        presenter.view.showError("网络异常,请重试~");
    }

    @Override
    public void onTranslateSuccess(String result) {
        presenter.view.hideLoading();
        //拿到语言的方向，然后调用tts播放
        switch (VoiceTranslatePresenter.getTranslateDirection(presenter)) {
            // Direction picks the view for the result; a direction not listed here shows nothing,
            // yet onResultShown and playback still run.
            case ENGLISH2CHINESE:
            case WEI2CHINESE:
                presenter.view.showChineseResult(result);
                break;
            case CHINESE2ENGLISH:
            case CHINESE2WEI:
                presenter.view.showForeignResult(result);
                break;
        }
        presenter.view.onResultShown();
        TtsManager.getInstance().play(result,
            VoiceTranslatePresenter.getLanguage(presenter));
    }
}
