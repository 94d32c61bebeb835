/*
 * Runnable that initialises the presenter obtained from the given CandidatePresenterOwner when it
 * runs.
 */
package unnamed;

public class InitRunnable implements Runnable {
    public final CandidatePresenterOwner helper;

    public InitRunnable(CandidatePresenterOwner helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        CandidatePresenterOwner.getPresenter(helper).init();
    }
}
