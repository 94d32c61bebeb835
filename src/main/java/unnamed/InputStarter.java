package unnamed;

/**
 * Starts input on the given input manager.
 */
public class InputStarter implements Runnable {

	public final InputManager manager;

	public InputStarter(InputManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// The engine is looked up when the task runs, not at construction.
		InputManager.getInputEngine(manager).startInput();
	}

}
