/*
 * Declares the storage and matching operations for a passcode and a decoy pattern, with no
 * implementation here. PrefsLockManager implements them using preference storage and
 * Base64-encoded SHA-1 hashes of the drawn cell list.
 */
package com.callalin.lock.app;

import android.content.Context;

import java.util.List;

/**
 * 应用锁管理器
 * 处理应用锁的存取
 * 该类不与UI层互动
 * 结构保留彩蛋锁和密码锁共存
 */
public abstract class LockManager {



   public abstract void setPasscode(String paramString);
    public abstract boolean setDecoyPattern(String paramString);
    public abstract void clearAll();
    public abstract void clearDecoyPattern();
    public abstract boolean hasDecoyPattern();
    public abstract boolean hasPasscode();
    public abstract boolean matchesDecoyPattern(List paramList);
    /**
     * In PrefsLockManager the String is the encoded hash to compare the cells against, and the
     * Context is not read.
     */
    public abstract boolean matchesPasscode(Context paramContext, String paramString, List paramList);
    public abstract boolean matchesPattern(Context paramContext, String paramString, List paramList);
    public abstract boolean unlockWithPattern(List paramList);


}
