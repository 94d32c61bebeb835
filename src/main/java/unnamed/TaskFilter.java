package unnamed;

/**
 * Declares three yes/no checks on a Disposable task: accept, reject and filter.
 */
public interface TaskFilter {

    boolean accept(Disposable task);

    boolean reject(Disposable task);

    boolean filter(Disposable task);
}
