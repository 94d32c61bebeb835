/*
 * Handles the three outcomes of a translation request for VoiceTranslatePresenter. Each outcome
 * first hides the progress view. Errors are logged and shown as a toast; a success is shown in the
 * text view chosen by the translate direction and then spoken in the presenter's language.
 */
package unnamed;

import com.velvalia.translate.model.net.TranslateEngine;

public class TranslateCallbackImpl implements TranslateEngine.TranslateCallback{
    public final VoiceTranslatePresenter presenter;
    public TranslateCallbackImpl(VoiceTranslatePresenter presenter){
        this.presenter = presenter;
    }
    @Override
    public void onTranslateError(String errorInfo) {
        presenter.view.hideProgress();
        Logger.error(VoiceTranslatePresenter.getTag(), "errorInfo:" + errorInfo);
        presenter.view.showToast(errorInfo);
    }

    @Override
    public void onTranslateFailure(Throwable throwable) {
        presenter.view.hideProgress();
        Logger.error(VoiceTranslatePresenter.getTag(), throwable.toString());
        // A failure shows a fixed retry message; the throwable text goes only to the log, while
        // error info is shown as received.
        presenter.view.showToast("网络异常,请重试~");
    }

    @Override
    public void onTranslateSuccess(String result) {
        presenter.view.hideProgress();
        //拿到语言的方向，然后调用tts播放
        switch (VoiceTranslatePresenter.getTranslateDirection(presenter)) {
            // Direction picks the view for the result; a direction not listed here shows nothing,
            // yet showSpeakers and playback still run.
            case ENGLISH2CHINESE:
            case WEI2CHINESE:
                presenter.view.showLowerText(result);
                break;
            case CHINESE2ENGLISH:
            case CHINESE2WEI:
                presenter.view.showUpperText(result);
                break;
        }
        presenter.view.showSpeakers();
        // The result is sent to playback for every direction.
        TtsManager.getInstance().play(result,
            VoiceTranslatePresenter.getLanguage(presenter));
    }
}
