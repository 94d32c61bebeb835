/*
 * Holds one Throwable in an atomic reference and hands adding and terminating to ExceptionHelper,
 * which receives this object as the shared slot.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicThrowable extends AtomicReference<Throwable> {
	public static final long serialVersionUID = 3949248817947090603L;

	public boolean addThrowable(Throwable ex) {
		return ExceptionHelper.addThrowable(this, ex);
	}

	public Throwable terminate() {
		return ExceptionHelper.terminate(this);
	}
}
