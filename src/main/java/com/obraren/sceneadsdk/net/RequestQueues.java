/*
 * Supplies the Volley request queues and the executors the networking code runs on. getQueue
 * lazily creates one shared default queue, and getAsyncQueue one shared queue with three
 * dispatcher threads. serialExecutor runs submitted tasks one after another on a private thread
 * pool. It serves both NetRequest.send and response delivery for queues made by newQueue.
 */
package com.obraren.sceneadsdk.net;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueues {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors there are 5 core threads and at most 9 threads; extra ones time out after
     * 1 second idle, and at most 128 tasks can wait.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int LEGACY_PRIORITY = 1;
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "NetWorker #" + counter.getAndIncrement());
        }
    };
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(128);
    public static final Executor serialExecutor = new SerialExecutor();
    private static final Executor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAX_POOL_SIZE, 1, TimeUnit.SECONDS,
            workQueue,
            threadFactory);
    private static RequestQueue queue;
    private static RequestQueue asyncQueue;
    // 异步请求线程数
    private static int asyncThreadCount = 3;

    /**
     * Synchronized so concurrent first calls create only one queue; the context of later calls is
     * not used.
     */
    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }

        return queue;
    }

    public static synchronized RequestQueue getAsyncQueue(Context context) {
        if (asyncQueue == null) {
            asyncQueue = newQueue(context, asyncThreadCount);
        }
        return asyncQueue;
    }

    /**
     * 新建请求队列
     */
    public static RequestQueue newQueue(Context context, int threadCount) {
        // Every queue made here shares this cache directory.
        File cacheDir = new File(context.getCacheDir(), "volley_asyn");
        HttpStack stack = new HurlStack();
        BasicNetwork network = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir),
                network, threadCount, new ExecutorDelivery(serialExecutor));
        queue.start();
        return queue;
    }

    private RequestQueues() {
    }

    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        public synchronized void execute(final Runnable command) {
            tasks.offer(new Runnable() {
                public void run() {
                    try {
                        // scheduleNext in finally starts the next task even if this one throws, so
                        // the chain does not stall.
                        command.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Starts a task only when none is active; otherwise the finished task's scheduleNext
            // picks this one up.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                // threadPool is used only here, so it holds at most one task at a time and tasks
                // run in submission order.
                threadPool.execute(active);
            }
        }
    }
}
