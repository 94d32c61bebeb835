/*
 * Unchecked exception wrapping an engine ErrorInfo, whose message becomes the exception's message.
 * With no ErrorInfo, the message is null and getCode gives -1.
 */
package unnamed;

/**
 * Unchecked error raised when an engine call returns a failure code.
 */
public class HciException extends RuntimeException {
    public final ErrorInfo errorInfo;

    public HciException(ErrorInfo errorInfo) {
        super(errorInfo == null ? null : errorInfo.getMessage());
        this.errorInfo = errorInfo;
    }

    public int getCode() {
        return errorInfo == null ? -1 : errorInfo.getCode();
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
