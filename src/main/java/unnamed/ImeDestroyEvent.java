/*
 * Event object whose time field records when it was created, in epoch milliseconds.
 */
package unnamed;

/**
 * 输入法服务销毁时发出的事件
 */
public class ImeDestroyEvent {
    public final long time = System.currentTimeMillis();
}
