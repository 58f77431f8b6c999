// Stand-in for the Doraemon thread artifact: runs tasks on java.util.concurrent executors, with named
// groups whose concurrency can be capped.
package com.alibaba.doraemon.threadpool;

import com.alibaba.doraemon.Priority;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Thread {

    public static final String THREAD_ARTIFACT = "THREAD";
    private static final int DEFAULT_GROUP_CONCURRENTS = 4;

    private static final ExecutorService SHARED = Executors.newCachedThreadPool(factory("doraemon"));
    private static final Map<String, ThreadPoolExecutor> GROUPS = new ConcurrentHashMap<>();

    private volatile String mGroup;
    private volatile Priority mPriority = Priority.NORMAL;

    /** Later tasks of this handle run in the named group. */
    public Thread addThread2Group(String group) {
        this.mGroup = group;
        return this;
    }

    /** Caps how many tasks of this handle's group run at once. */
    public Thread setGroupConcurrents(int concurrents) {
        String group = mGroup;
        if (group != null && concurrents > 0) {
            ThreadPoolExecutor pool = groupPool(group);
            if (concurrents >= pool.getMaximumPoolSize()) {
                pool.setMaximumPoolSize(concurrents);
                pool.setCorePoolSize(concurrents);
            } else {
                pool.setCorePoolSize(concurrents);
                pool.setMaximumPoolSize(concurrents);
            }
        }
        return this;
    }

    public Thread setPriority(Priority priority) {
        if (priority != null) {
            this.mPriority = priority;
        }
        return this;
    }

    public Future<?> start(Runnable task) {
        return start(null, task);
    }

    /** Runs the task (in this handle's group when one is set); {@code name} names the running thread. */
    public Future<?> start(final String name, final Runnable task) {
        if (task == null) {
            return null;
        }
        Runnable named = name == null ? task : new Runnable() {
            @Override
            public void run() {
                java.lang.Thread t = java.lang.Thread.currentThread();
                String old = t.getName();
                t.setName(name);
                try {
                    task.run();
                } finally {
                    t.setName(old);
                }
            }
        };
        String group = mGroup;
        ExecutorService executor = group == null ? SHARED : groupPool(group);
        return executor.submit(named);
    }

    private static ThreadPoolExecutor groupPool(String group) {
        ThreadPoolExecutor pool = GROUPS.get(group);
        if (pool == null) {
            synchronized (GROUPS) {
                pool = GROUPS.get(group);
                if (pool == null) {
                    pool = new ThreadPoolExecutor(DEFAULT_GROUP_CONCURRENTS, DEFAULT_GROUP_CONCURRENTS, 30, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(), factory(group));
                    pool.allowCoreThreadTimeOut(true);
                    GROUPS.put(group, pool);
                }
            }
        }
        return pool;
    }

    private static ThreadFactory factory(final String prefix) {
        final AtomicInteger n = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public java.lang.Thread newThread(Runnable r) {
                java.lang.Thread t = new java.lang.Thread(r, prefix + "-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }
}
