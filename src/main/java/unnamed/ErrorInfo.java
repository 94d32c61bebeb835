/*
 * Immutable pair of an engine error code and its message. toString joins them with a colon, so
 * code 5 with "busy" prints "5: busy".
 */
package unnamed;

/**
 * An error code with its message, as the engine reports it.
 */
public class ErrorInfo {
    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
