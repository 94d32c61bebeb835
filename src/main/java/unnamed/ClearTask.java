package unnamed;

public class ClearTask implements Runnable {
	public final CandidatePresenterOwner cache;

	public ClearTask(CandidatePresenterOwner cache) {
		this.cache = cache;
	}

	/**
	 * Empties the collection getItems returns for this owner.
	 */
	public void run() {
		CandidatePresenterOwner.getItems(this.cache).clear();
	}
}
