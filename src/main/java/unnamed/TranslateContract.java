/*
 * Lets a screen drive one presenter through its whole life, from set-up and TTS through recording
 * to teardown, without knowing the implementation. switchDirection takes an index, which the voice
 * screen's spinner listener passes as the selected position. checkInputLength receives two
 * translate types to exclude.
 */
package unnamed;

/**
 * Voice translation presenter, implemented by {@link VoiceTranslatePresenter} and called by the
 * voice translation screen.
 */
public interface TranslateContract {
    TranslateType getTranslateType();

    void setTranslateType(TranslateType type);

    void init();

    void registerTranslateCallback();

    void initTts();

    void setUpperSpeakLanguage();

    void setSpeakLanguage(Language language);

    void speak(String text);

    /** Starts recognition; {@code on} true for foreign to Chinese. */
    void startRecording(boolean on);

    /** Marks the end of speech and stops the recorder, so the result gets translated. */
    void stopRecording();

    void setRecognizing(boolean recognizing);

    void checkInputLength(CharSequence text, int current, TranslateType excludeA, TranslateType excludeB);

    void switchDirection(int index);

    void onDestroy();
}
