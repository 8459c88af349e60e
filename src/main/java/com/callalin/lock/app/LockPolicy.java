/*
 * Declares the calculator passcode operations for the real passcode and the decoy: checking
 * whether one is set, verifying an entered passcode, and clearing. Each answers with a boolean.
 */
package com.callalin.lock.app;

/**
 * 计算器锁策略
 * 保存并校验计算器密码与彩蛋密码
 */
public abstract class LockPolicy {
    public abstract boolean clearAllCalculatorPasscodes();
    public abstract boolean clearDecoyCalculatorPasscode();
    public abstract boolean hasDecoyCalculatorPasscode();
    public abstract boolean hasCalculatorPasscode();
    public abstract boolean verifyDecoyCalculatorPasscode(String passcode);
    public abstract boolean verifyCalculatorPasscode(String passcode);
}
