/*
 * Builds one shared executor at class load from a naming thread factory and a priority queue.
 * Every task given to THREAD_POOL_EXECUTOR shares these threads and this queue.
 */
package com.rentalio.commons.threadpool;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The one pool that the reader's background tasks run on (AsyncTask.executeOnExecutor).
 */
public class GlobalThreadPool {

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        // Starts at 1, so threads are named "GlobalThreadPool #1", "#2" and so on, and the atomic
        // counter keeps names unique across threads.
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "GlobalThreadPool #" + count.getAndIncrement());
        }
    };

    /**
     * PriorityBlockingQueue treats 128 only as its starting capacity and grows past it, so queued
     * tasks are ordered by PriorityComparator, not refused when the queue is full.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new PriorityThreadPool(THREAD_FACTORY,
            new PriorityBlockingQueue<Runnable>(128, new PriorityThreadPool.PriorityComparator()));

    private GlobalThreadPool() {
    }
}
