/*
 * Keeps one process-wide clock that either follows ServerTime or, once a server timestamp differs
 * enough from it, runs forward from that timestamp using the monotonic elapsed-realtime counter.
 * syncServerTime picks which source getCurrentTime reads, and saveTimes stores the first and the
 * latest current time in preferences, in seconds. Two counters start at 1, only count down, and
 * stop at 0.
 */
package com.calrizo.ad.cache;

import android.os.SystemClock;

import com.calrizo.biz.utils.PrefsManager;
import com.calrizo.biz.utils.ServerTime;

public class PlayTimeTracker {

    /**
     * serverTime and elapsedBase are set together in syncServerTime and are read only while
     * timeSynced is true.
     */
    private long serverTime = 0;
    private long elapsedBase = 0;
    private boolean timeSynced = false;
    private int foregroundCount = 1;
    private int playCount = 1;

    private PlayTimeTracker() {

    }

    private static class InstanceHolder {
        private static PlayTimeTracker instance = new PlayTimeTracker();
    }

    public int getPlayCount() {
        return playCount;
    }

    /**
     * 同步服务器时间
     *
     * @param remoteTime 服务器时间
     */
    public void syncServerTime(long remoteTime) {
        long localTime = ServerTime.getTime();
        // Example: remote 100000, local 30000 gives drift 70000 > 60000, so the server time is
        // adopted; remote 30000, local 35000 gives drift -5000 and diff 5000, so local time is
        // kept.
        long drift = remoteTime - localTime;
        long diff = localTime - remoteTime;
        //服务器时间领先本地不超过60秒，且落后本地不超过10秒时，采用本地时间, 否则用服务器时间
        if (drift <= 60 * 1000 && diff <= 10 * 1000) {
            timeSynced = false;
        } else {
            timeSynced = true;
            serverTime = remoteTime;
            // Capturing elapsedRealtime at sync lets getCurrentTime add elapsed time that changes
            // to the wall clock cannot shift.
            elapsedBase = SystemClock.elapsedRealtime();
        }
    }

    public static PlayTimeTracker getInstance() {
        return InstanceHolder.instance;
    }

    public int getForegroundCount() {
        return foregroundCount;
    }

    public long getCurrentTime() {
        if (timeSynced) {
            long delta = SystemClock.elapsedRealtime() - elapsedBase;
            return serverTime + delta;
        } else {
            return ServerTime.getTime();
        }
    }

    public boolean isTimeSynced() {
        return timeSynced;
    }

    public void saveTimes() {
        long currentTimeMillis = getCurrentTime();

        // A stored 0 counts as no first time yet, so the first key is written once while the last
        // key is overwritten on every call; both hold millis / 1000.
        long l = PrefsManager.getInstance().getLong("SP_VL_TI_F_TAG");
        //首次记录时设置第一次时间
        if (l == 0) {
            PrefsManager.getInstance().putLong("SP_VL_TI_F_TAG", currentTimeMillis / 1000);
        }
        //设置最后一次时间
        PrefsManager.getInstance().putLong("SP_VL_TI_L_TAG", currentTimeMillis / 1000);
    }

    public void decrementPlayCount() {
        int i = --playCount;
        // After the pre-decrement a value of -1 is reset to 0: from 1 the first call gives 0 and
        // every later call keeps 0.
        if (i < 0) {
            playCount = 0;
        }
    }

    public void decrementForegroundCount() {
        int i = --foregroundCount;
        if (i < 0) {
            foregroundCount = 0;
        }
    }
}
