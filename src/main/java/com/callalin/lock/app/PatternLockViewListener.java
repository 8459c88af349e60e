/*
 * Declares Dot, the empty base type of LockPatternView.Cell.
 */
package com.callalin.lock.app;

/**
 * 图案锁回调
 * Dot is one cell of a drawn pattern, as AppLockManager passes it to the pattern backend.
 */
public interface PatternLockViewListener {
    class Dot {
    }
}
