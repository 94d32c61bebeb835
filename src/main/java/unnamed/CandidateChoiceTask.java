/*
 * Runnable that forwards the candidate index captured at construction to the owner's presenter
 * through handleCandChoosed when it runs.
 */
package unnamed;

public class CandidateChoiceTask implements Runnable {
    public final CandidatePresenterOwner owner;
    public final int candidateIndex;

    public CandidateChoiceTask(CandidatePresenterOwner owner, int index) {
        this.owner = owner;
        candidateIndex = index;
    }

    @Override
    public void run() {
        CandidatePresenterOwner.getPresenter(owner).handleCandChoosed(candidateIndex);
    }
}
