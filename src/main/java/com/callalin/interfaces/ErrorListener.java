/*
 * One method, taking the Throwable that ended the work.
 */
package com.callalin.interfaces;

/**
 * Told of an error that stops a restore.
 */
public interface ErrorListener {
    void onError(Throwable error);
}
