/*
 * Runs AsyncTask instances on a shared, bounded thread pool instead of the platform default on API
 * 11 and above. Threads come from a factory that numbers them, and work the pool cannot take falls
 * through to AsyncTask's own executor.
 */
package com.dk.frame.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 描述：异步任务线程池
 */
public class AsyncTaskExecutor {

    private static final int CORE_POOL_SIZE = 6;
    private static final int MAXIMUM_POOL_SIZE = 10; // 设置最大线程数
    private static final int KEEP_ALIVE_SECONDS = 1; // 超时等待时间（秒）
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    /**
     * The pool keeps 6 core threads, then queues up to 10 tasks, then grows to 10 threads, so it
     * holds at most 10 running and 10 waiting tasks and the 21st concurrent submission goes to the
     * rejection handler; threads beyond the 6 core ones end after 1 idle second.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(MAXIMUM_POOL_SIZE);
    private static final ThreadFactory threadFactory = new NamedThreadFactory();
    // A task this full pool rejects runs on AsyncTask's own pool instead of being dropped
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, KEEP_ALIVE_UNIT, workQueue, threadFactory,
            new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable runnable, ThreadPoolExecutor pool) {
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
                }
            });

    @SuppressLint("NewApi")
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeTask(AsyncTask<Params, Progress, Result> asyncTask, Params... param) {
        try {
            // Below API 11 the platform's own execute is used, because executeOnExecutor is not
            // available there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                asyncTask.executeOnExecutor(executor, param);
            else
                asyncTask.execute(param);

            return asyncTask;
        } catch (Exception e) {
        }

        // Any exception while starting, such as running the same task a second time, is swallowed,
        // and null is returned instead of the task.
        return null;
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // The atomic counter keeps names unique when threads are created concurrently:
            // "AsyncTask #1", "AsyncTask #2" and so on.
            return new Thread(runnable, "AsyncTask #" + count.getAndIncrement());
        }
    }
}
