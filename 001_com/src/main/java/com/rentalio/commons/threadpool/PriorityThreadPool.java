/*
 * A ThreadPoolExecutor that runs queued work by priority. submit() calls newTaskFor, which wraps
 * each task in a PriorityFutureTask carrying the task's own priority, or 0 when it is not
 * Prioritized. The PriorityBlockingQueue passed in then orders the waiting tasks, and
 * PriorityComparator lets it compare them through compareTo.
 */
package com.rentalio.commons.threadpool;

import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int CORE_POOL_SIZE=CPU_COUNT+1;
    /**
     * With 4 processors the core size is 5 and the maximum is 9.
     */
    public static final int MAX_POOL_SIZE=CPU_COUNT*2+1;

    public PriorityThreadPool(ThreadFactory threadFactory,PriorityBlockingQueue<Runnable> priorityBlockingQueue){
        // ThreadPoolExecutor adds threads beyond the core size only when the queue refuses a task,
        // and an unbounded PriorityBlockingQueue never does, so at most CORE_POOL_SIZE threads
        // run. The 1-second keep-alive affects only threads above the core size.
        super(CORE_POOL_SIZE, MAX_POOL_SIZE,1, TimeUnit.SECONDS, priorityBlockingQueue,threadFactory);

    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        // Reached through submit; a Callable that also implements Prioritized keeps its own
        // priority.
        if(callable instanceof Prioritized) {
            Prioritized p = (Prioritized) callable;

            return new PriorityFutureTask<>(p.getPriority(), callable);
        }else {
            return new PriorityFutureTask<>(0,callable);
        }
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // Runnables passed to submit are wrapped the same way, with value as the future's result.
        if(runnable instanceof Prioritized) {
            Prioritized p = (Prioritized) runnable;
            return new PriorityFutureTask<>(p.getPriority(), runnable, value);
        } else  {
            return new PriorityFutureTask<>(0, runnable, value);
        }


    }

    @Override
    public void execute(Runnable command) {
        // Runnables passed straight to execute skip newTaskFor, so they enter the queue unwrapped
        // and without a priority.
        super.execute(command);
    }

    public static class PriorityComparator implements Comparator<Runnable>{

        @Override
        public int compare(Runnable lhr, Runnable rhs) {
            // Any pair that includes an unwrapped runnable compares as equal, so such runnables
            // get no ordering.
            if(lhr instanceof PriorityFutureTask && rhs instanceof PriorityFutureTask) {
                return  ((PriorityFutureTask) lhr).compareTo((PriorityFutureTask) rhs);
            }

            return 0;
        }
    }

    private final static class PriorityFutureTask<T> extends FutureTask<T> implements Comparable<PriorityFutureTask<T>>{

        private final int priority;

        public PriorityFutureTask(int priority, Callable<T> callable) {
            super(callable);
            this.priority = priority;
        }

        public PriorityFutureTask(int priority, Runnable runnable, T result) {
            super(runnable,result);
            this.priority = priority;
        }

        // Higher priority tasks sort first
        @Override
        public int compareTo(PriorityFutureTask<T> other) {
            // With this = 5 and other = 1, diff is -4, value is 1 and the result is -1, so this
            // sorts ahead; equal priorities return 0, and PriorityBlockingQueue keeps no order
            // among ties.
            long diff = other.priority - this.priority;
            int value = 0L < diff ? -1 : (0L == diff ? 0 : 1);
            return value != 0 ? (value > 0 ? -1 : 1) : 0;

        }
    }
    /**
     * Tasks implement this to set their place in the queue; a larger number runs earlier.
     */
    public interface Prioritized {
        int getPriority();
    }


}
