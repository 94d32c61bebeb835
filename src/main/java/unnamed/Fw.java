/*
 * Static Java access to the main-thread coroutine dispatcher. b() returns Dispatchers.Main on
 * every call.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * 协程调度器：主线程
 */
public class Fw {
    public static CoroutineDispatcher b() {
        return Dispatchers.getMain();
    }
}
