/*
 * Holds one lazily created ThreadPoolExecutor for the process. Its sizes come from the processor
 * count, and it takes work from an unbounded LinkedBlockingQueue. The nested factory gives each
 * thread a numbered name, non-daemon status and normal priority.
 */
package com.garrilix.yundong.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Example: with 4 processors, the core size is 5 and the maximum size is 9.
     */
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;


    public static ExecutorService sExecutor;
    /**
     * Because this queue is unbounded, tasks beyond the busy core threads wait in it instead of
     * starting extra threads, so the pool grows to CORE_POOL_SIZE threads.
     */
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();


    /**
     * synchronized, so threads racing on first use all receive the same executor.
     */
    public static synchronized ExecutorService getExecutor() {
        if (null == sExecutor) {
            sExecutor = createExecutor();
        }
        return sExecutor;
    }


    public static ExecutorService createExecutor() {
        return new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                1, TimeUnit.SECONDS, workQueue, new NamedThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public static class NamedThreadFactory implements ThreadFactory {

        /**
         * POOL_NUMBER numbers each factory instance; THREAD_TOTAL_NUMBER counts threads made by
         * every factory, while threadNumber counts only this factory's threads.
         */
        public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        public static final AtomicInteger THREAD_TOTAL_NUMBER = new AtomicInteger(1);
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            // The group comes from the security manager when one is installed, otherwise from
            // whichever thread constructs the factory.
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            // Example: for the first factory the prefix is "pool-1-thread-", and its 3rd thread,
            // if it is the 5th made overall, is named "pool-1-thread-3-threadTotal-5".
            namePrefix = "pool-" +
                    POOL_NUMBER.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement() + "-threadTotal-" + THREAD_TOTAL_NUMBER.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from the creating thread; these
            // resets make pool threads independent of which thread triggered their creation.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
