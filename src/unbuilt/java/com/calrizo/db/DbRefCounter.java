/*
 * Keeps one process-wide count of open database handles, shared by every DbOpenHelper through
 * static state guarded by the class lock.
 */
package com.calrizo.db;

import com.calrizo.biz.utils.LogUtils;
import com.calrizo.db.helper.DbOpenHelper;

// Counts handed-out database handles; the helper is closed once the count drops to zero.
public class DbRefCounter {
    private static volatile int openCount = 0;

    public static void acquire() {
        synchronized (DbRefCounter.class) {
            openCount++;
        }
    }
    public static void release(DbOpenHelper dbHelper) {
        synchronized (DbRefCounter.class) {
            try {
                openCount--;
                // Any release that takes the count to zero or below closes the helper; a count
                // below zero is only logged, and exceptions from close are swallowed.
                if (openCount <= 0) {
                    if (dbHelper != null) {
                        LogUtils.d(String.format("zero instances, closing helper %s", dbHelper));
                        dbHelper.close();
                    }
                    if (openCount < 0) {
                        LogUtils.d(String.format("too many calls to release helper, instance count = %s", openCount));
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }
}
