/*
 * Process-wide holder of executors: a two-thread pool for general tasks and single-thread
 * executors that run their tasks one at a time in submit order. get creates the instance lazily
 * under a lock. init must be called before execute, because the pool field starts null and execute
 * dereferences it with !!.
 */
package com.velvalia.hcicloud_recorder

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ThreadPoolManager private constructor() {
    private var mThreadPoolExecutor: ThreadPoolExecutor? = null
    private var mSingleThreadExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    var mSingleThreadExecutor1: ExecutorService = Executors.newSingleThreadExecutor()
    fun execute(runnable: Runnable?) {
        mThreadPoolExecutor!!.execute(runnable)
    }

    //单线程池的调用
    fun executeSingle(runnable: Runnable?) {
        mSingleThreadExecutor.execute(runnable)
    }

    fun init() {
        val corePoolSize = 2
        val maximumPoolSize = 2
        // Keep-alive only applies to threads beyond the core count, and with core and maximum both
        // 2 there are none.
        val keepAliveTime = 200L
        val unit = TimeUnit.MILLISECONDS
        // Two running threads plus five queued slots hold at most seven tasks; an eighth execute
        // is rejected by the default policy, which throws RejectedExecutionException.
        val workQueue: BlockingQueue<Runnable> = ArrayBlockingQueue(5)
        mThreadPoolExecutor = ThreadPoolExecutor(
            corePoolSize,
            maximumPoolSize,
            keepAliveTime,
            unit,
            workQueue
        )
    }

    fun shutdown() {
        // After this, execute rejects tasks until init builds a new pool. Before any init there is
        // no pool, and nothing to shut down.
        mThreadPoolExecutor?.shutdown()
    }

    companion object {
        var mInstance: ThreadPoolManager? = null
        @Synchronized
        fun get(): ThreadPoolManager {
            if (mInstance == null) {
                mInstance = ThreadPoolManager()
            }
            return mInstance!!
        }
    }
}
