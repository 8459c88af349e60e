/*
 * Enumerates four lock types: PIN, CALCULATOR, PATTERN and NONE.
 */
package app.settings;

public enum LockType {
    PIN,
    CALCULATOR,
    PATTERN,
    NONE;

}
