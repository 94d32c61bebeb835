package unnamed;

/**
 * 通知输入模式变化的Task
 *
 */
public class InputModeChangeTask implements Runnable {

    public final CandidatePresenterOwner inputMethod;
    public final int mode;

    public InputModeChangeTask(CandidatePresenterOwner inputMethod, int mode) {
        this.inputMethod = inputMethod;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Delivers the mode captured at construction to the input method's listener.
        CandidatePresenterOwner.getInputModeListener(inputMethod).onInputModeChange(mode);
    }

}
