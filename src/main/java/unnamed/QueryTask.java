/*
 * Captures a query and, when run, passes it to the presenter looked up from the owner at run time,
 * not at construction.
 */
package unnamed;

public class QueryTask implements Runnable {
    public final CharSequence query;
    public final CandidatePresenterOwner owner;

    public QueryTask(CandidatePresenterOwner owner, CharSequence query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void run() {
        CandidatePresenterOwner.getPresenter(owner).query(query);
    }
}
