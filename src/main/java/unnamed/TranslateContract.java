package unnamed;

/**
 * Voice translation presenter. The abstract methods are what {@link VoiceTranslatePresenter}
 * implements; the default ones are the names the screen calls, each joined to its method.
 */
public interface TranslateContract {
    TranslateType getCurrentDirection();

    void setTranslateDirection(TranslateType type);

    void initialize();

    void registerTranslateCallback();

    void initTts();

    void resetLanguage();

    void setLanguage(Language language);

    void speak(String text);

    /** Starts recognition; {@code on} true for foreign to Chinese. */
    void finishRecording(boolean on);

    /** Marks the end of speech and stops the recorder, so the result gets translated. */
    void beginRecording();

    void setRecognizing(boolean recognizing);

    void checkInputLength(CharSequence text, int current, TranslateType excludeA, TranslateType excludeB);

    void switchDirection(int index);

    void onDestroy();

    default TranslateType getTranslateType() {
        return getCurrentDirection();
    }

    default void setTranslateType(TranslateType type) {
        setTranslateDirection(type);
    }

    default void init() {
        initialize();
    }

    default void startSession() {
        registerTranslateCallback();
    }

    default void startRecognizer() {
        initTts();
    }

    default void setUpperSpeakLanguage() {
        resetLanguage();
    }

    default void setSpeakLanguage(Language language) {
        setLanguage(language);
    }

    default void startRecording(boolean left) {
        finishRecording(left);
    }

    default void stopRecording() {
        beginRecording();
    }

    default void updateTouchState(boolean recognizing) {
        setRecognizing(recognizing);
    }
}
