/*
 * Builds a lookup from each TranslationType ordinal to a small case number for switch statements.
 */
package unnamed;

/**
 * Switch table over the ordinals of {@link TranslationType}.
 */
public class TranslationTypeMap {
    /**
     * The array is indexed by ordinal, and the four listed types get the distinct numbers 1 to 4,
     * while any other constant stays 0.
     */
    public static final int[] $SwitchMap$unnamed$TranslationType = new int[TranslationType.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing at run time raises
        // NoSuchFieldError, which is skipped while the rest are still filled.
        try {
            $SwitchMap$unnamed$TranslationType[TranslationType.CHINESE2ENGLISH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$TranslationType[TranslationType.ENGLISH2CHINESE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$TranslationType[TranslationType.CHINESE2WEI.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$TranslationType[TranslationType.WEI2CHINESE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
