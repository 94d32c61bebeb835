/*
 * Null guards that return their argument unchanged or throw NullPointerException. The message
 * variant converts its message with String.valueOf, so a null message becomes "null".
 */
package unnamed;

public final class NullChecks {

    public static <T> T requireNonNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    public static <T> T requireNonNullWithMessage(T object, Object errorMessage) {
        if (object == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return object;
    }

}
