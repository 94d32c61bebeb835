/*
 * A Runnable that calls finishInput on the input session obtained from its owning InputManager.
 */
package unnamed;

public class FinishInputTask implements Runnable {
    public final InputManager owner;

    public FinishInputTask(InputManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        InputManager.getInputSession(this.owner).finishInput();
    }
}
