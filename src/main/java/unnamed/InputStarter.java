package unnamed;

/**
 * Starts input on the given input manager.
 */
public class InputStarter implements Runnable {

	public final InputManager inputMethod;

	public InputStarter(InputManager inputMethod) {
		this.inputMethod = inputMethod;
	}

	@Override
	public void run() {
		// The engine is looked up when the task runs, not at construction.
		InputManager.getInputEngine(inputMethod).startInput();
	}

}
