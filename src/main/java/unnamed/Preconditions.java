/*
 * Throws IllegalStateException with the message when the condition is false; the message comes
 * first.
 */
package unnamed;

/**
 * 参数检查
 */
public class Preconditions {

    public static void check(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
