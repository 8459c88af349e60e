/*
 * Shares one cached thread pool, created on first access, which adds threads as jobs arrive and
 * reuses idle ones. Jobs may run in parallel and in any order.
 */
package executor

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs short jobs (file sync, downloads) off the main thread, one app-wide pool.
 */
class BackgroundExecutor private constructor() {
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    fun execute(task: Runnable) {
        executor.execute(task)
    }

    companion object {
        val instance: BackgroundExecutor by lazy { BackgroundExecutor() }

        fun get(): BackgroundExecutor = instance
    }
}
