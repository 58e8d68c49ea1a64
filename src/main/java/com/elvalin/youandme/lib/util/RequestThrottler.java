/*
 * Throttles keyed actions through a process-wide singleton that stores the last run time for each
 * key. tryAcquire and runOnceOrFallback share one static lock, so checking and recording a time
 * happen together.
 */
package com.elvalin.youandme.lib.util;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class RequestThrottler {
    private static RequestThrottler instance;
    private static Object lock = new Object();
    private ConcurrentHashMap<String, Long> lastRunTimes = new ConcurrentHashMap<String, Long>();

    public static synchronized RequestThrottler getInstance() {
        if (instance == null) {
            instance = new RequestThrottler();
        }
        return instance;
    }

    public boolean tryAcquire(String key, long elapsedSecond) {
        synchronized (lock) {
            Long lablastTime = this.lastRunTimes.get(key);
            long lastTime = lablastTime == null ? 0L : lablastTime;
            long now = new Date().getTime();
            // The seconds are cut down by integer division, so the check needs elapsedSecond + 1
            // full seconds. With 5, a gap of 5999 ms gives 5 and is refused, while 6000 ms gives 6
            // and passes. An unknown key compares against 0 and passes.
            if ((now - lastTime) / 1000 > elapsedSecond) {
                this.lastRunTimes.put(key, now);
                return true;
            } else {
                return false;
            }
        }
    }

    public void runOnce(String key, long elapsedSecond, ThrottledTask task) {
        runOnceOrFallback(key, elapsedSecond, task, null);
    }

    public void runOnceOrFallback(String key, long elapsedSecond, ThrottledTask task, ThrottleFallback fb) {
        synchronized (lock) {
            Long lablastTime = this.lastRunTimes.get(key);
            long lastTime = lablastTime == null ? 0L : lablastTime;
            long now = new Date().getTime();
            if ((now - lastTime) / 1000 > elapsedSecond) {
                // The task runs while the lock is held and before its time is stored. If the task
                // throws, no time is recorded and the next call retries.
                task.runOnceTask();
                this.lastRunTimes.put(key, now);
            } else {
                if (fb != null)
                    fb.onFallback();
            }
        }
    }

    public interface ThrottleFallback {
        public void onFallback();

    }

    public interface ThrottledTask {
        public void runOnceTask();

    }
}
