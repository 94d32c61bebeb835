/*
 * Runnable that, when run, gets the owner's presenter through CandidatePresenterOwner.getPresenter
 * and asks it to check its init status.
 */
package unnamed;

public class InitStatusRunnable implements Runnable {
    public final CandidatePresenterOwner owner;

    public InitStatusRunnable(CandidatePresenterOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CandidatePresenterOwner.getPresenter(owner).checkInitStatus();
    }
}
