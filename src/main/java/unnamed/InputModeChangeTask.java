/*
 * Runnable that hands the mode fixed at construction to the owner's input mode listener when it
 * runs.
 */
package unnamed;

/**
 * 通知输入模式变化的Task
 *
 */
public class InputModeChangeTask implements Runnable {

    public final CandidatePresenterOwner owner;
    public final int mode;

    public InputModeChangeTask(CandidatePresenterOwner owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        CandidatePresenterOwner.getInputModeListener(owner).onInputModeChange(mode);
    }

}
