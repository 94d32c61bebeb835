/*
 * Delivers one key array to InputManager's query handler when run. The array is held by reference,
 * not copied, so later changes to it reach the query.
 */
package unnamed;

public class KeyQueryTask implements Runnable {
    public final InputManager owner;
    public final short[] keys;

    public KeyQueryTask(InputManager owner, short[] keys) {
        this.owner = owner;

        this.keys = keys;

    }

    /**
     * The owner's query handler is looked up when the task runs, not when it is built.
     */
    @Override
    public void run() {
        InputManager.getQueryHandler(owner).query(keys);
    }
}
