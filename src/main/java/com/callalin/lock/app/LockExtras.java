package com.callalin.lock.app;

/**
 * Intent extra keys of the pattern screens.
 */
public class LockExtras {
    // Step of SetPatternActivity: 0 set a new pattern, 1 verify then clear, 2 verify then set anew
    public static final String EXTRA_STEP = "type";
}
