/*
 * Creates two shared thread pools once and hands them out through a single lazily built instance:
 * a task pool of 5 to 10 threads and a worker pool sized from the processor count. Both queue a
 * bounded number of jobs and, when the queue and all threads are full, drop the oldest waiting job
 * instead of rejecting the new one.
 */
package com.calrizo.ad.cache;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 */
public class ThreadPoolManager {
    // 获取CPU数量
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // 核心线程数
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    // 最大线程数
    private static final int MAX_POOL_SIZE = (CPU_COUNT * 2) + 1;
    // 空闲线程的存活时间
    private static final long KEEP_ALIVE_TIME = 20;
    private ThreadPoolExecutor taskExecutor;
    private ThreadPoolExecutor workerExecutor;


    private static ThreadPoolManager instance = null;

    private ThreadPoolManager() {
        // A sixth job waits in the 32-slot queue, and threads beyond 5 start only once that queue
        // is full; the 43rd concurrent job (10 running, 32 queued) evicts the oldest queued one.
        if (taskExecutor == null) {
            // 任务线程池
            taskExecutor = new ThreadPoolExecutor(5, 10,
                    KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(32), new ThreadPoolExecutor.DiscardOldestPolicy());
        }

        if (workerExecutor == null) {
            // 工作线程池
            workerExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                    KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(16), new ThreadPoolExecutor.DiscardOldestPolicy());
        }
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public ThreadPoolExecutor getWorkerExecutor() {
        return workerExecutor;
    }

    public ThreadPoolExecutor getTaskExecutor() {
        return taskExecutor;
    }

}
