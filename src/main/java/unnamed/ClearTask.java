/*
 * Runnable that empties the owner's item collection, obtained through
 * CandidatePresenterOwner.getItems, when it runs.
 */
package unnamed;

public class ClearTask implements Runnable {
	public final CandidatePresenterOwner owner;

	public ClearTask(CandidatePresenterOwner owner) {
		this.owner = owner;
	}

	public void run() {
		CandidatePresenterOwner.getItems(this.owner).clear();
	}
}
