package com.elvalin.youandme.util.taskscheduler;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factories of TaskScheduler's two pools: PRIORITY threads run at background priority for
 * the queued work, CACHED threads for the short tasks of the cached pool.
 */
public enum SchedulerThreadFactory implements ThreadFactory {
    PRIORITY("TaskScheduler-priority", Process.THREAD_PRIORITY_BACKGROUND),
    CACHED("TaskScheduler-cached", Process.THREAD_PRIORITY_DEFAULT);

    private final String prefix;
    private final int priority;
    private final AtomicInteger count = new AtomicInteger();

    SchedulerThreadFactory(String prefix, int priority) {
        this.prefix = prefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(priority);
                r.run();
            }
        }, prefix + "-" + count.incrementAndGet());
    }
}
