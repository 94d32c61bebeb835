/*
 * Gives each OverflowStrategy constant a switch case number from 1 to 4 by ordinal, leaving 0 for
 * any other constant. Each entry sits in its own try, so a constant absent at run time skips only
 * that entry.
 */
package unnamed;

// Maps OverflowStrategy constants to the case numbers of a switch on them.
public class StrategySwitchMap {
    public static final int[] SWITCH_MAP = new int[OverflowStrategy.values().length];

    static {
        try {
            SWITCH_MAP[OverflowStrategy.DROP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[OverflowStrategy.LATEST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[OverflowStrategy.MISSING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[OverflowStrategy.ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
