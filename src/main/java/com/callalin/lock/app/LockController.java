/*
 * Declares the operations for setting, checking, clearing and resetting a passcode and a decoy
 * pattern, and for asking whether locking is enabled and set.
 */
package com.callalin.lock.app;

/**
 * 应用锁控制接口
 * 结构保留彩蛋锁和密码锁共存
 */
public interface LockController {
     boolean checkDecoyPattern(String str);

     boolean checkPasscode(String str);

     void clearPattern();

     boolean isEnabled();

     boolean isLockSet();

     void reset();

     void setDecoyPattern(String str);

     void setPasscode(String str);
}
