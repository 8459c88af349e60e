/*
 * Declares the biometric lock operations: checking hardware, enrolment and the app's switch,
 * turning the switch on or off, and running or canceling a prompt whose outcome goes to an
 * AuthResultListener.
 */
package com.callalin.lock.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 生物识别锁服务
 * 处理指纹锁的开关与验证
 */
public abstract class LockService {
    public abstract void authenticateWithBiometric(AppCompatActivity activity, BiometricAuthUtil.AuthResultListener listener);
    public abstract void releaseBiometric();
    public abstract boolean disableBiometricLock();
    public abstract boolean enableBiometricLock();
    public abstract boolean isBiometricAvailable();
    public abstract boolean isBiometricEnrolled();
    public abstract boolean isBiometricLockEnabled();
}
