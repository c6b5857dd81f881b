package com.tallavia.calligraphy.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A fixed number of threads working through a bounded queue of tasks.
 */
public class ThreadPool {

    private int threadCount;
    private int queueSize;
    private ThreadPoolExecutor executor;

    public ThreadPool(int threadCount, int queueSize) {
        this.threadCount = threadCount;
        this.queueSize = queueSize;
    }

    public void init() {
        executor = new ThreadPoolExecutor(threadCount, threadCount, 0, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(queueSize));
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
