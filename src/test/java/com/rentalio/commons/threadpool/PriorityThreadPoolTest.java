/*
 * Checks that a PriorityThreadPool given a PriorityBlockingQueue and its PriorityComparator hands
 * waiting tasks out highest priority first. Every core thread is first tied up by a task blocked
 * on a latch, so the three Job tasks submitted with priorities 1, 5 and 3 wait in the queue.
 * Releasing one thread lets them run one at a time, each appending its priority to a shared list
 * whose order is then compared.
 */
package com.rentalio.commons.threadpool;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;

import org.junit.Test;

public class PriorityThreadPoolTest {

    /**
     * Reports its priority through getPriority for the comparator, and records that same number in
     * the shared list when it runs.
     */
    private static class Job implements Callable<Integer>, PriorityThreadPool.Prioritized {
        private final int priority;
        private final List<Integer> done;

        Job(int priority, List<Integer> done) {
            this.priority = priority;
            this.done = done;
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public Integer call() {
            done.add(priority);
            return priority;
        }
    }

    @Test
    public void waitingTasksRunHighestPriorityFirst() throws Exception {
        // 16 is only the starting capacity of the heap; a PriorityBlockingQueue grows as needed,
        // so the pool never rejects these submissions for lack of room.
        PriorityThreadPool pool = new PriorityThreadPool(Executors.defaultThreadFactory(),
                new PriorityBlockingQueue<Runnable>(16, new PriorityThreadPool.PriorityComparator()));
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch holdOthers = new CountDownLatch(1);
        // One core thread waits for release, the others stay busy, so the queued jobs run one at
        // a time in the order the queue hands them out.
        pool.submit(() -> { release.await(); return null; });
        // Starting at 1 because one core thread is already blocked on release. Together the
        // blockers occupy exactly CORE_POOL_SIZE threads before any Job is queued.
        for (int i = 1; i < PriorityThreadPool.CORE_POOL_SIZE; i++) {
            pool.submit(() -> { holdOthers.await(); return null; });
        }

        // Synchronized because pool threads append to it while the test thread later reads it.
        List<Integer> done = Collections.synchronizedList(new ArrayList<Integer>());
        List<Future<Integer>> jobs = new ArrayList<>();
        for (int priority : new int[]{1, 5, 3}) {
            jobs.add(pool.submit(new Job(priority, done)));
        }
        release.countDown();
        // get() on each future makes sure all three jobs have finished before the list is read.
        for (Future<Integer> job : jobs) {
            job.get();
        }
        // The remaining blockers are released only after the jobs finish, so they cannot pick up
        // queued work out of order; shutdown then lets the threads end.
        holdOthers.countDown();
        pool.shutdown();

        // Submitted as 1, 5, 3 but run as 5, 3, 1: the single released thread always takes the
        // highest waiting priority.
        assertEquals(Arrays.asList(5, 3, 1), done);
    }
}
