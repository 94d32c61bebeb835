/*
 * Each instance starts its own HandlerThread. startInput, query and finishInput post task objects
 * to it, so those calls return at once and the tasks run one at a time in the order posted.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import com.velvalia.hcicloudinput.service.InputLogicControlInterface;

/**
 * Runs session start/finish and stroke queries of the input logic on a worker thread
 * (InputStarter, FinishInputTask, KeyQueryTask).
 */
public class InputManager {
    public final InputLogicControlInterface engine;
    public final Handler worker;

    public InputManager(InputLogicControlInterface engine) {
        this.engine = engine;
        HandlerThread thread = new HandlerThread("input-session");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    public static InputLogicControlInterface getInputEngine(InputManager manager) {
        // These static accessors let the task classes reach the engine.
        return manager.engine;
    }

    public static InputLogicControlInterface getInputSession(InputManager manager) {
        return manager.engine;
    }

    public static InputLogicControlInterface getQueryHandler(InputManager manager) {
        return manager.engine;
    }

    public void startInput() {
        worker.post(new InputStarter(this));
    }

    public void finishInput() {
        worker.post(new FinishInputTask(this));
    }

    public void query(short[] strokes) {
        worker.post(new KeyQueryTask(this, strokes));
    }

    public void quit() {
        // quitSafely first runs the messages already due, then ends the thread. Tasks posted
        // afterwards are not run.
        worker.getLooper().quitSafely();
    }
}
