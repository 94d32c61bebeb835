/*
 * Carries an IOException through code that may only throw unchecked exceptions, keeping a current
 * IOException that later ones replace. Throwable.addSuppressed is looked up by reflection once;
 * where it is missing, no suppressed link is recorded and no error is raised.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps an IOException in a RuntimeException. Further IOExceptions can be
 * attached, the previous one being added to them as suppressed.
 */
public final class SuppressibleIOException extends RuntimeException {

    public static final Method addSuppressedMethod;

    static {
        Method suppressed = null;
        try {
            Class paramType = Throwable.class;
            Class[] parameters = new Class[]{paramType};
            suppressed = Throwable.class.getDeclaredMethod("addSuppressed", parameters);
        } catch (Exception ignored) {
            // addSuppressed is not available
        }
        addSuppressedMethod = suppressed;
    }

    public IOException ioException;

    public SuppressibleIOException(IOException ioException) {
        super(ioException);
        this.ioException = ioException;
    }

    public IOException getIoException() {
        return ioException;
    }

    /**
     * Example: wrap A, then suppress(B), then suppress(C). C becomes current with B suppressed on
     * it, B carries A, and getCause stays A.
     */
    public void suppress(IOException io) {
        addSuppressedSafely(io, ioException);
        ioException = io;
    }

    /**
     * Failures from the reflective call are swallowed, so suppress still switches the current
     * exception.
     */
    public final void addSuppressedSafely(IOException first, IOException second) {
        if (addSuppressedMethod != null) {
            try {
                addSuppressedMethod.invoke(first, second);
            } catch (InvocationTargetException | IllegalAccessException ignored) {
                // ignore
            }
        }
    }
}
