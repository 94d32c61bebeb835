/*
 * Tools in the quick tool panel; ordinal() and values() follow this declaration order.
 */
package unnamed;

/**
 * 快捷工具面板中的工具
 */
public enum QuickToolType {
    FREQUENT_USED_SENTENCE,
    CLIPBOARD,
    VOICE_NOTE,
    CONVINIENT_TRANSLATE,
    OCR_BIZ_CARD,
    OCR_TEXT,
    MULTI_INPUT,
    KEY_SOUND_SWITCH,
    KEYBOARD_HEIGHT,
    SKIN,
    FLOAT_MODE,
    SUGGEST_FEEDBACK,
    MORE_SETTINGS,
    VOICE_INPUT
}
