/*
 * Holds Disposable items under its own lock until the container itself is disposed; at that point
 * the whole list is detached and disposed in one pass. The volatile flag gives a lock-free early
 * exit. Every locked path checks it again, because another thread may dispose between that first
 * read and taking the lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Once disposed it stays disposed; items added afterwards are disposed at once and not stored.
 */
public final class ListCompositeDisposable implements Disposable, TaskFilter {
	/**
	 * Created on the first stored item and set back to null by dispose, so null means nothing is
	 * held.
	 */
	public List<Disposable> disposables;

	public volatile boolean disposed;

	@Override
	public void dispose() {
		if (disposed) {
			return;
		}
		List<Disposable> set;
		synchronized (this) {
			if (disposed) {
				return;
			}
			disposed = true;
			// The list is detached under the lock and disposed outside it, so item dispose calls
			// run without holding this lock.
			set = disposables;
			disposables = null;
		}

		disposeAll(set);
	}

	@Override
	public boolean isDisposed() {
		return disposed;
	}


	/**
	 * Removes without disposing; false if the item is absent or the container is already disposed.
	 */
	@Override
	public boolean filter(Disposable pq) {
		ObjectHelper.requireNonNull(pq, "Disposable item is null");
		if (disposed) {
			return false;
		}

		synchronized (this) {
			if (disposed) {
				return false;
			}

			List<Disposable> set = disposables;
			if (set == null || !set.remove(pq)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean reject(Disposable pq) {
		ObjectHelper.requireNonNull(pq, "d is null");
		if (!disposed) {
			synchronized (this) {
				if (!disposed) {
					List<Disposable> set = disposables;
					if (set == null) {
						set = new LinkedList<Disposable>();
						disposables = set;
					}
					set.add(pq);
					return true;
				}
			}
		}
		// Reached only once the container is disposed; false tells the caller the item was not
		// kept.
		pq.dispose();
		return false;
	}

	@Override
	public boolean accept(Disposable pq) {
		// Disposal happens after filter has released the lock, as dispose does for the whole list.
		if (filter(pq)) {
			pq.dispose();
			return true;
		}
		return false;
	}
	
	/**
	 * Every item is disposed even if some throw; one error is rethrown alone, several as a
	 * CompositeException.
	 */
	public void disposeAll(List<Disposable> set) {
		if (set == null) {
			return;
		}
		List<Throwable> errors = null;
		for (Disposable o : set) {
			try {
				o.dispose();
			} catch (Throwable ex) {
				Exceptions.throwIfFatal(ex);
				if (errors == null) {
					errors = new ArrayList<Throwable>();
				}
				errors.add(ex);
			}
		}
		if (errors != null) {
			if (errors.size() == 1) {
				throw ExceptionHelper.wrapOrThrow(errors.get(0));
			}
			throw new CompositeException(errors);
		}
	}
}
