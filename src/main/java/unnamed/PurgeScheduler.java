package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Manages the purging of ThreadPoolExecutors.
 * <p>The class manages how and the period with which a ThreadPoolExecutor
 * performs purge() calls to remove cancelled futures so they don't build
 * up in certain scenarios.</p>
 */
public final class PurgeScheduler {

	/**
	 * Responsible for the purging of the purge schedulers that were registered.
	 */
    static final class PurgeTask implements Runnable {

        public PurgeTask() {
        }

        @Override
        public void run() {
            // Iterates over a snapshot of the keys, so executors removed or registered during the
            // pass do not change the set being walked.
            for (ScheduledThreadPoolExecutor e : new ArrayList<ScheduledThreadPoolExecutor>(registeredExecutors.keySet())) {
                if (e.isShutdown()) {
                    // Shut-down executors are dropped so the map does not keep them reachable;
                    // live ones have cancelled tasks removed.
                    registeredExecutors.remove(e);
                } else {
                    e.purge();
                }
            }
        }
    }

    /**
     * Configures the purge behavior of the ScheduledExecutorService of the Schedulers.
     */
    static final class PurgeConfig {
        public boolean enabled;
        public int periodSeconds;

        public PurgeConfig() {
        }

        /**
         * Try load purge properties.
         *
         * @param properties the data structure of Property list.
         */
        public void loadFrom(Properties properties) {
            // Purging defaults to enabled when the property is absent; any value other than "true"
            // in any letter case disables it.
            if (properties.containsKey("rx2.purge-enabled")) {
                enabled = Boolean.parseBoolean(properties.getProperty("rx2.purge-enabled"));
            } else {
                enabled = true;
            }
            if (enabled) {
                if (properties.containsKey("rx2.purge-period-seconds")) {
                    try {
                        periodSeconds = Integer.parseInt(properties.getProperty("rx2.purge-period-seconds"));
                    } catch (NumberFormatException e) {
                        // A non-numeric period falls back to 1 second. The period must be
                        // positive, because scheduleAtFixedRate rejects zero or negative periods.
                        periodSeconds = 1;
                    }
                } else {
                    periodSeconds = 1;
                }
            } else {
                periodSeconds = 1;
            }
        }
    }

    public static final boolean purgeEnabled;

    public static final int purgePeriodSeconds;

    public static final AtomicReference<ScheduledExecutorService> purgeScheduler = new AtomicReference<ScheduledExecutorService>();

    public static final Map<ScheduledThreadPoolExecutor, Object> registeredExecutors = new ConcurrentHashMap<ScheduledThreadPoolExecutor, Object>();

    static {
        // Settings are read once from system properties when the class loads; changing the
        // properties afterwards has no effect.
        final Properties properties = System.getProperties();
        PurgeConfig pconf = new PurgeConfig();
        pconf.loadFrom(properties);
        purgeEnabled = pconf.enabled;
        purgePeriodSeconds = pconf.periodSeconds;
        startPurgeIfEnabled();
    }

    /**
     * Starts the purge of the registered ScheduledExecutorServices.
     * <p>If there is already a purger running, doesn't start another one.
     */
    public static void startPurgeIfEnabled() {
        startPurge(purgeEnabled);
    }

    /**
     * Starts the purge of the registered ScheduledExecutorServices.
     * <p>If there is already a purger running, doesn't start another one. Otherwise
     * checks the parameters and starts a new purging schedule if necessary.
     *
     * @param purge perform start purge or not.
     */
    public static void startPurge(boolean purge) {
        if (purge) {
            for (;;) {
                // Compare-and-set loop: only one purge scheduler is ever installed. A thread that
                // loses the race shuts down the pool it just made, and its next pass sees the
                // winner and returns.
                ScheduledExecutorService curr = purgeScheduler.get();
                if (curr != null) {
                    return;
                }

                ScheduledExecutorService next = Executors.newScheduledThreadPool(1, new RxThreadFactory("RxSchedulerPurge"));
                if (purgeScheduler.compareAndSet(curr, next)) {
                    PurgeTask purger = new PurgeTask();
                    // The first purge runs after one period, then once every period; with the
                    // default of 1, every second.
                    next.scheduleAtFixedRate(purger, purgePeriodSeconds, purgePeriodSeconds, TimeUnit.SECONDS);
                    return;
                } else {
                    next.shutdownNow();
                }
            }
        }
    }

    /**
     * Instantiates a new ScheduledExecutorService and registers it for purging.
     *
     * @param factory the ThreadFactory to use to instantiate a new thread.
     * @return the newly created ScheduledExecutorService instance
     */
    public static ScheduledExecutorService newPurgingScheduler(ThreadFactory factory) {
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, factory);
        // Executors.newScheduledThreadPool returns a ScheduledThreadPoolExecutor, so the new pool
        // is registered whenever purging is enabled.
        registerExecutor(purgeEnabled, executor);
        return executor;
    }

    /**
     * Registers an instance of ScheduledExecutorService to be purged periodically
     * if purging is enabled and it is a ScheduledThreadPoolExecutor.
     *
     * @param purge    task need be purge or not.
     * @param executor the executor task
     */
    public static void registerExecutor(boolean purge, ScheduledExecutorService executor) {
        if (purge && executor instanceof ScheduledThreadPoolExecutor) {
            ScheduledThreadPoolExecutor e = (ScheduledThreadPoolExecutor) executor;
            // The map serves as a concurrent set; the purge task reads only its keys, never the
            // value.
            registeredExecutors.put(e, executor);
        }
    }
}
