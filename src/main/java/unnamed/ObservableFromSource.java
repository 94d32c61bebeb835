/*
 * Connects a push-style source to a stream subscriber. Each subscription wraps the downstream in
 * an adapter that forwards every signal unchanged and turns cancel into disposing the upstream
 * handle. The subscription signal, stored handle and cancel must happen in that order.
 */
package unnamed;

/**
 * Exposes a {@link PushSource} as a {@link FlowStream}; requested amounts are
 * ignored.
 */
public final class ObservableFromSource<T> extends FlowStream<T> {
	public final PushSource<T> source;

	public ObservableFromSource(PushSource<T> source) {
		this.source = source;
	}

	@Override
	public void subscribeActual(StreamSubscriber<? super T> downstream) {
		source.subscribe(new SubscriberAdapter<T>(downstream));
	}

	static final class SubscriberAdapter<T> implements PushObserver<T>, StreamSubscription {
		public final StreamSubscriber<? super T> downstream;

		public Disposer subscription;

		public SubscriberAdapter(StreamSubscriber<? super T> downstream) {
			this.downstream = downstream;
		}

		@Override
		public void onNext(T t) {
			downstream.onNext(t);
		}

		@Override
		public void onError(Throwable t) {
			downstream.onError(t);
		}

		@Override
		public void onComplete() {
			downstream.onComplete();
		}

		@Override
		public void onSubscribe(Disposer subscription) {
			// The handle is stored before the downstream is told, so a cancel issued from inside
			// the downstream's onSubscribe already finds it.
			this.subscription = subscription;
			downstream.onSubscribe(this);
		}

		// Requested amounts are ignored
		@Override public void request(long n) {
		}

		/**
		 * Disposes the handle received in onSubscribe, so this depends on onSubscribe having come
		 * first.
		 */
		@Override public void cancel() {
			subscription.dispose();
		}
	}
}
