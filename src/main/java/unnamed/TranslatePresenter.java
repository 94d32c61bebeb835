/*
 * Links a translation input view to the translation engine and the text-to-speech player.
 * translate checks the text against the last saved translation type and checks the network before
 * handing it to the engine. registerTranslateCallback installs the adapter built around this
 * presenter as the engine's callback. startTranslate shows and speaks a finished result, and
 * showErrorAndReset hides progress and reports a failure.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.velvalia.translate.model.entity.texttranslate.ValidateTextResult;
import com.velvalia.translate.model.net.TranslateEngine;

public class TranslatePresenter implements InputPresenter {

    public String tag = TranslatePresenter.class.getSimpleName();
    public InputCallback view;
    public final Context context;

    /**
     * The adapter is created in the field initializer, before the constructor body runs. It
     * reaches the engine only when registerTranslateCallback is called.
     */
    public TranslateEngine.TranslateCallback callback = new TranslateCallbackAdapter(this);

    public TranslatePresenter(InputCallback view) {
        this.view = view;
        // The context is read from the view once, so the view must already supply one when the
        // presenter is built.
        context = this.view.getContext();
    }

    // Entry point used by the translate callback
    public static void invokeStartTranslate(TranslatePresenter presenter, String text) {
        presenter.startTranslate(text);
    }

    @Override
    public Language getTextSource() {
        // The language is the one the spoken result is in. For example, CHINESE2ENGLISH gives
        // ENGLISH and CHINESE2WEI gives WEI, while every other type, ENGLISH2CHINESE included,
        // keeps CHINESE.
        Language textSourceLanguage = Language.CHINESE;
        TranslateType type = TranslateType.loadLastType(context);
        switch (type) {
            case CHINESE2ENGLISH:
                textSourceLanguage = Language.ENGLISH;
                break;
            default:
                break;
            case CHINESE2WEI:
                textSourceLanguage = Language.WEI;
                break;
        }

        return textSourceLanguage;
    }

    @Override
    public void registerTranslateCallback() {
        TranslateEngine.getInstance().setTranslateCallback(callback);
    }

    // Entry point used by the translate callback
    public static void invokeShowErrorAndReset(TranslatePresenter presenter, String text, String message) {
        presenter.showErrorAndReset(text, message);
    }

    public final void startTranslate(String text) {
        view.hideProgress();
        view.showResult(text);
        view.hidePanel();
        view.showResultBox();
        view.setShifted(false);
        // The language is looked up from the last saved type at play time, not from the type the
        // request was sent with.
        TtsManager.getInstance().play(text, getTextSource());
    }

    public final ValidateTextResult validateInput(String content) {
        ValidateTextResult validateTextResult = new ValidateTextResult();
        // Null or empty content fails at once with the all_spaces tip. Text made only of
        // whitespace passes this check and is judged after normalizing.
        if (TextUtils.isEmpty(content)) {
            validateTextResult.setValid(false);
            validateTextResult.setTipText(view.getContext().getString(StringIds.all_spaces));
            return validateTextResult;
        }

        // Only this local copy is stripped and normalized; translate still sends the caller's
        // original string to the engine.
        content = normalizeText(content);
        boolean isValid = true;
        // This is the tip for types not listed below. A tip is also set on valid results, but
        // translate shows it only when the result is invalid.
        String tipText = context.getString(StringIds.please_input_english_words_only);
        TranslateType type = TranslateType.loadLastType(view.getContext());
        switch (type) {
            case ENGLISH2CHINESE:
                isValid = TextUtil.isEnglish(content);
                tipText = context.getString(StringIds.please_input_english_words_only);
                break;
            case CHINESE2ENGLISH:
            // Both directions whose input is Chinese share the Chinese-only check and its tip.
            case CHINESE2WEI:
                isValid = TextUtil.isChinese(content);
                tipText = context.getString(StringIds.please_input_chiese_only);
                break;
            case WEI2CHINESE:
                isValid = TextUtil.isArabic(content);
                tipText = context.getString(StringIds.please_input_arabic_only);
                break;
            default:
                break;
        }

        validateTextResult.setValid(isValid);
        validateTextResult.setTipText(tipText);

        return validateTextResult;
    }

    public final String normalizeText(String content) {
        content = TextUtil.strip(content);
        content = TextUtil.normalize(content);
        return content;
    }

    /**
     * The order is validate, then network check, then stop playback, show progress, translate,
     * hide the keyboard. Any early return leaves the input untouched.
     */
    @Override
    public void translate(String content) {
        Log.d(tag, "gotoTranslate: ---------------");
        ValidateTextResult validateTextResult = validateInput(content);
        if (!validateTextResult.isTextValid()) {
            view.showToast(validateTextResult.getTipText());
            return;
        }

        // The network is checked after validation, so bad input gets its own tip even when
        // offline.
        if (isNetworkUnavailable()) {
            view.showToast(StringIds.network_unavailable);
            return;
        }

        // Speech still playing from an earlier result is stopped before the new request goes out.
        TtsManager.getInstance().stopPlayer();
        view.showProgress();
        TranslateEngine.getInstance().translate(content,
                TranslateType.loadLastType(view.getContext()));

        view.hideSoftInput();
    }

    public final boolean isNetworkUnavailable() {
        return !HttpClientHelper.isNetworkAvailable(view.getContext());
    }

    @Override
    public void initTts() {
        try {
            // An HciException from init is logged with its code and message and is not rethrown.
            TtsManager.getInstance().init(view.getContext());
        } catch (HciException e) {
            Logger.error(tag, "tts能力初始化失败,code=" + e.getCode() + " message=" + e.getMessage());
        }
    }

    @Override
    public void copyText(Activity activity, TextView contentEdit) {
        String text = contentEdit.getText().toString();
        // Emptiness is checked on the raw text. For example, "  " passes, is trimmed to "" and
        // copied, and copy_success is shown.
        if (TextUtils.isEmpty(text)) {
            view.showToast(StringIds.empty_content);
            return;
        }

        ClipboardManager clipboard =
                (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may return null, and in that case only the failure toast is shown.
        if (clipboard != null) {
            clipboard.setText(text.trim());
            view.showToast(StringIds.copy_success);
        } else {
            view.showToast(StringIds.copy_failed);
        }


    }

    /**
     * Logs the detailed message and shows the short text to the user. The panel and result box are
     * left as they were.
     */
    public final void showErrorAndReset(String text, String message) {
        view.hideProgress();
        Logger.error(tag, message);
        view.showToast(text);
    }
}
