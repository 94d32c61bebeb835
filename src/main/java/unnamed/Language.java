/*
 * Fixed set of three constants, declared as CHINESE, ENGLISH, WEI.
 */
package unnamed;

/** Languages that are spoken and recognized in translation. */
public enum Language {
    CHINESE, ENGLISH, WEI
}
