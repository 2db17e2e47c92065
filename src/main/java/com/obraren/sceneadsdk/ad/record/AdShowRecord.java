/*
 * A single process-wide map from ad id to a millisecond timestamp. Both map accessors synchronize
 * on the one instance, so record and read calls from different threads do not interleave.
 */
package com.obraren.sceneadsdk.ad.record;

import java.util.HashMap;
import java.util.Map;

/**
 * When each ad id last brought an ad (AdLoader records it at every successful load), kept for
 * the process. The 8 s same-id guard and AdConfigManager's reordering both read it.
 */
public class AdShowRecord {
    private static final AdShowRecord INSTANCE = new AdShowRecord();
    private final Map<String, Long> times = new HashMap<>();

    public static AdShowRecord getInstance() {
        return INSTANCE;
    }

    public synchronized void recordRequestTime(String adId) {
        // A later call for the same id overwrites the earlier time.
        times.put(adId, System.currentTimeMillis());
    }

    /** 0 when the id never loaded. */
    public synchronized long getLastRequestTime(String adId) {
        Long time = times.get(adId);
        return time != null ? time : 0L;
    }

    /**
     * Returns the same stored time as getLastRequestTime, because no separate show time is
     * recorded.
     */
    public long getLastShowTime(String adId) {
        return getLastRequestTime(adId);
    }
}
