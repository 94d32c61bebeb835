package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for the queue implementations not allowing offering.
 *
 */
public abstract class AbstractNoOfferQueue<T> extends AtomicInteger implements Queue<T> {

	public static final long serialVersionUID = -1001730202384742097L;

	/**
	 * Every offer call throws UnsupportedOperationException. Subclasses also inherit an
	 * AtomicInteger value alongside the Queue methods.
	 */
	@Override
	public final boolean offer(T t) {
		throw new UnsupportedOperationException("Should not be called");
	}
}
