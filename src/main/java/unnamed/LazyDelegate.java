/*
 * Serializable ReflectedCallable that builds its real delegate on first use through createDelegate
 * and caches it in a transient field, so the delegate is built again after deserialization. When
 * no value is given, initialValue defaults to the shared nullSentinel, which callers can compare
 * by identity.
 */
package unnamed;

import java.io.Serializable;

public abstract class LazyDelegate implements ReflectedCallable, Serializable {
    public static final Object nullSentinel = Sentinel.getInstance();
    public transient ReflectedCallable delegate;
    public final Object initialValue;

    // Marker for "no initial value"; readResolve keeps it a singleton after deserialization
    private static class Sentinel implements Serializable {
        public static final Sentinel instance;

        public Sentinel() {
        }

        public static Sentinel getInstance() {
            return instance;
        }

        private Object readResolve() {
            return instance;
        }

        static {
            instance = new Sentinel();
        }
    }

    public abstract ReflectedCallable createDelegate();

    public LazyDelegate() {
        this(nullSentinel);
    }

    public LazyDelegate(Object initialValue) {
        this.initialValue = initialValue;
    }

    public ReflectedCallable getDelegate() {
        if (this.delegate == null) {
            this.delegate = createDelegate();
        }
        return this.delegate;
    }

    public Object getInitialValue() {
        return this.initialValue;
    }

    public ReflectedCallable resolveDelegate() {
        ReflectedCallable delegate = getDelegate();
        // A delegate that is this object itself is rejected with CircularDelegateException instead
        // of being returned.
        if (delegate != this) {
            return delegate;
        }
        throw new CircularDelegateException();
    }

    public String getName() {
        // Subclasses must override getName, because this base version throws AbstractMethodError.
        throw new AbstractMethodError();
    }
}
