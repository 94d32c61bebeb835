/*
 * A single-method callback, so a lambda can implement it.
 */
package unnamed;

/**
 * 节拍回调：每一拍调用一次
 */
public interface TickListener {
    void onTick();
}
