/*
 * Finds a public method by name and parameter types on the target's runtime class, optionally
 * checks its return type, and calls it reflectively. findMethod is the shared lookup.
 * invokeIfPresent returns null for a missing method, while invokeRequired throws AssertionError,
 * and both rethrow InvocationTargetException undeclared. invokeOrThrow and invokeQuietly wrap
 * those two and unwrap the target's exception: a RuntimeException is rethrown, and anything else
 * becomes an AssertionError with it as the cause.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvoker<T> {
    public final Class<?> returnType;
    public final String methodName;
    public final Class[] parameterTypes;

    public MethodInvoker(Class<?> returnType, String methodName, Class... parameterTypes) {
        this.returnType = returnType;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
    }

    public boolean hasMethod(T target) {
        return findMethod(target.getClass()) != null;
    }

    public Object invokeIfPresent(T target, Object... args) {
        Method method = findMethod(target.getClass());
        // A missing or return-type-mismatched method and an access failure all yield null, so a
        // null result cannot be told apart from a method that returned null.
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e) {
            // Passed on unchecked; the callers below unwrap it
            throw sneakyThrow(e);
        }
    }

    public Object invokeOrThrow(T target, Object... args) {
        try {
            // The unreachable throw makes catching the checked InvocationTargetException legal in
            // Java; the real exception arrives undeclared through sneakyThrow.
            if (false) {
                throw (InvocationTargetException) null;
            }
            return invokeIfPresent(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause instanceof RuntimeException) {
                throw ((RuntimeException) cause);
            }
            AssertionError assertionError = new AssertionError("Unexpected exception");
            assertionError.initCause(cause);
            throw assertionError;
        }
    }

    public Object invokeQuietly(T target, Object... args) {
        try {
            if (false) {
                throw (InvocationTargetException) null;
            }
            // Unlike invokeOrThrow, a missing method here ends in an AssertionError instead of
            // null.
            return invokeRequired(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause instanceof RuntimeException) {
                throw ((RuntimeException) cause);
            }
            AssertionError assertionError = new AssertionError("Unexpected exception");
            assertionError.initCause(cause);
            throw assertionError;
        }
    }

    public Object invokeRequired(T target, Object... args) {
        IllegalAccessException illegalAccessException;
        Method method = findMethod(target.getClass());
        if (method == null) {
            throw new AssertionError("Method " + this.methodName + " not supported for object " + target);
        }
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            illegalAccessException = e;
            AssertionError assertionError = new AssertionError("Unexpectedly could not call: " + method);
            assertionError.initCause(illegalAccessException);
            throw assertionError;
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e);
        }
    }

    public final Method findMethod(Class<?> targetClass) {
        // With no name, nothing matches. A null returnType accepts any return type; otherwise, for
        // example, a returnType of Object accepts a method that returns String.
        if (this.methodName == null) {
            return null;
        }
        Method method = lookupPublicMethod(targetClass, this.methodName, this.parameterTypes);
        if (method == null || (this.returnType != null && !this.returnType.isAssignableFrom(method.getReturnType()))) {
            return null;
        }
        return method;
    }

    public static Method lookupPublicMethod(Class<?> targetClass, String name, Class[] types) {
        Method method;
        try {
            // getMethod also searches superclasses and interfaces; a missing method gives null
            // here rather than an exception.
            method = targetClass.getMethod(name, types);
        } catch (NoSuchMethodException noSuchMethodException) {
            return null;
        }
        return (1 & method.getModifiers()) != 0 ? method : null;
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
