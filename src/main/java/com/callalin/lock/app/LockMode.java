/*
 * Defines the two lock modes, NORMAL and DECOY, and keeps their values() array as a Kotlin
 * EnumEntries list.
 */
package com.callalin.lock.app;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 确定应用锁应以何种模式运行
 * 普通[NORMAL]和彩蛋[DECOY]
 */
public enum LockMode {
    /**
     * 普通模式
     */
    NORMAL,

    /**
     * 彩蛋模式
     */
    DECOY;

    private static final EnumEntries modeEntries = EnumEntriesKt.enumEntries(values());
}
