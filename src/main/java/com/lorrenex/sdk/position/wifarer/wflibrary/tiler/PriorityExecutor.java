/*
 * Runs Comparable tasks on background threads, taking waiting tasks in the order their compareTo
 * gives, least first. The constructor builds one ThreadPoolExecutor from a PriorityBlockingQueue
 * ordered by TComparator and a factory of low-priority threads. add queues a task, remove drops
 * one that is still waiting, and cleanUp shuts the pool down. All three lock on the executor, so a
 * shutdown in cleanUp cannot fall between another method's terminated check and its call. Once
 * shut down, add and remove return without doing anything.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.tiler;

import android.os.Process;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unused")
final public class PriorityExecutor <T extends Comparable<T> & Runnable> {
    final static private String LOG_TAG = PriorityExecutor.class.getSimpleName();
    final static private int MIN_THREADS = 1;
    final static private int MAX_THREADS = 5;
    final static private long KEEP_ALIVE_TIME = 60;
    final static private TimeUnit SECONDS = TimeUnit.SECONDS;
    final private ThreadPoolExecutor executor;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public PriorityExecutor() {
        // Raw types let a queue that holds Runnables for the executor use a comparator over T; 10
        // is only the starting capacity.
        PriorityBlockingQueue queue = new PriorityBlockingQueue<>(10, new TComparator());
        BackgroundThreadFactory factory = new BackgroundThreadFactory();
        executor = new ThreadPoolExecutor(MIN_THREADS, MAX_THREADS, KEEP_ALIVE_TIME, SECONDS, queue, factory);
        // Even the single core thread ends after 60 idle seconds, so an idle executor holds no
        // threads.
        executor.allowCoreThreadTimeOut(true); // allowing to timeout the threads.
    }

    public void add(T task) {
        synchronized (executor) {
            if (executor.isTerminating() || executor.isTerminated()) return;
            // execute, unlike submit, queues the task object itself, which the comparator's use of
            // T and remove both rely on.
            executor.execute(task);
        }
    }

    public void remove(T task) {
        synchronized (executor) {
            if (executor.isTerminating() || executor.isTerminated()) return;
            executor.remove(task);
            executor.purge();
        }
    }

    public void cleanUp() {
        synchronized (executor) {
            executor.shutdown();
        }
    }

    static private class BackgroundThreadFactory implements ThreadFactory {
        public Thread newThread(Runnable r) {
            return new Thread(r, LOG_TAG) {
                public void run() {
                    // This is set inside run because setThreadPriority changes the calling thread;
                    // in newThread it would lower the creating thread.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    super.run();
                }
            };
        }
    }

    private class TComparator implements Comparator<T> {
        public int compare(T a, T b) {
            return a.compareTo(b);
        }
    }

}
