/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.callalin.lock.app;

public abstract class LockBase{
}
