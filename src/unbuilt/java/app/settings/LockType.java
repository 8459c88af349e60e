package app.settings;

import bb.a_2;
import lb.b_2;

public enum LockType {
    PIN,
    CALCULATOR,
    PATTERN,
    NONE;

    /**
     * Built from values(), so its order follows declaration order.
     */
    private static final a_2 entries = b_2.a(values());

}
