/*
 * Queues every call into the input logic on one HandlerThread. The posted tasks run one at a time,
 * in the order they were posted, and never on the caller's thread. The task classes reach the
 * presenter and the candidate list through the static getters, and all three presenter getters
 * return the same object. After quit, no newly posted task runs.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import com.velvalia.hcicloudinput.service.InputLogicControlInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the input logic's calls one after another on a worker thread (QueryTask, InitRunnable,
 * CandidateChoiceTask, InputModeChangeTask, SymbolRunnable, ClearTask...).
 */
public class CandidatePresenterOwner {
    public final InputLogicControlInterface presenter;
    /**
     * Synchronized because the worker's tasks and other threads can both reach this list through
     * getItems.
     */
    public final List<String> items = Collections.synchronizedList(new ArrayList<String>());
    public final Handler worker;

    public CandidatePresenterOwner(InputLogicControlInterface presenter) {
        this.presenter = presenter;
        HandlerThread thread = new HandlerThread("input-logic");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    public static InputLogicControlInterface getPresenter(CandidatePresenterOwner owner) {
        return owner.presenter;
    }

    public static InputLogicControlInterface getInputModeListener(CandidatePresenterOwner owner) {
        return owner.presenter;
    }

    public static InputLogicControlInterface getSymbolHandler(CandidatePresenterOwner owner) {
        return owner.presenter;
    }

    public static List<String> getItems(CandidatePresenterOwner owner) {
        return owner.items;
    }

    public void init() {
        // Posted like the other calls, so an init posted before a query finishes before that query
        // starts.
        worker.post(new InitRunnable(this));
    }

    public void checkInitStatus() {
        worker.post(new InitStatusRunnable(this));
    }

    public void query(CharSequence text) {
        worker.post(new QueryTask(this, text));
    }

    public void handleCandChoosed(int index) {
        worker.post(new CandidateChoiceTask(this, index));
    }

    public void onInputModeChange(int mode) {
        worker.post(new InputModeChangeTask(this, mode));
    }

    public void handleSymbol(int symbol) {
        worker.post(new SymbolRunnable(this, symbol));
    }

    public void clear() {
        worker.post(new ClearTask(this));
    }

    public void quit() {
        // quitSafely lets messages that are already due run, then stops the looper; anything
        // posted afterwards is dropped.
        worker.getLooper().quitSafely();
    }
}
