package com.elvalin.youandme.util.stats;

import com.elvalin.youandme.lib.util.StatisticsReporter;

/**
 * Usage-statistics event of the local caches being cleared (DefaultConfig.Clear, on logout).
 */
public class EventTracker {

    public static void track() {
        StatisticsReporter.reportEvent("event_clear_caches");
    }
}
