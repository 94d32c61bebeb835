package unnamed;

/**
 * Maps each WorkerPool.WorkerState ordinal to a fixed number, from 1 for PARKING to 5 for
 * TERMINATED, so code can branch on these numbers whatever the enum's declaration order; a state
 * not listed maps to 0.
 */
public final class ThreadStateOrdinals {
    public static final int[] $SwitchMap$unnamed$WorkerPool$WorkerState = new int[WorkerPool.WorkerState.values().length];

    static {
        $SwitchMap$unnamed$WorkerPool$WorkerState[WorkerPool.WorkerState.PARKING.ordinal()] = 1;
        $SwitchMap$unnamed$WorkerPool$WorkerState[WorkerPool.WorkerState.BLOCKING.ordinal()] = 2;
        $SwitchMap$unnamed$WorkerPool$WorkerState[WorkerPool.WorkerState.CPU_ACQUIRED.ordinal()] = 3;
        $SwitchMap$unnamed$WorkerPool$WorkerState[WorkerPool.WorkerState.DORMANT.ordinal()] = 4;
        $SwitchMap$unnamed$WorkerPool$WorkerState[WorkerPool.WorkerState.TERMINATED.ordinal()] = 5;
    }
}
