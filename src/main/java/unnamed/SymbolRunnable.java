package unnamed;

/**
 * Wraps one symbol for the owner's symbol handler, so the call can be posted and run later on
 * another thread or queue.
 */
public class SymbolRunnable implements Runnable {

    public final CandidatePresenterOwner owner;
    public final int symbol;

    /**
     * Creates a new instance of SymbolRunnable.
     *
     * @param owner  the owner that handles the symbol.
     * @param symbol the symbol.
     */
    public SymbolRunnable(CandidatePresenterOwner owner, int symbol) {
        this.owner = owner;
        this.symbol = symbol;
    }

    @Override
    public void run() {
        CandidatePresenterOwner.getSymbolHandler(this.owner).handleSymbol(this.symbol);
    }
}
