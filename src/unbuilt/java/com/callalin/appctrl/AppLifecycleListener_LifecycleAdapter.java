/*
 * Sends lifecycle events straight to an AppLifecycleListener through the GeneratedAdapter
 * interface. ON_START calls onMoveToForeground and ON_STOP calls onMoveToBackground. Other events,
 * and ON_ANY passes, do nothing, because the listener has no such handlers.
 */
package com.callalin.appctrl;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppLifecycleListener_LifecycleAdapter implements GeneratedAdapter {
    final AppLifecycleListener This;

    AppLifecycleListener_LifecycleAdapter(AppLifecycleListener This) {this.This = This;}

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
            boolean hasLogger = logger != null;

            if (!onAny) {
                if (event == Lifecycle.Event.ON_START) {
                    // With a logger, approveCall lets each method run only once per event for this
                    // call type, even when several adapters dispatch it. With no logger the call
                    // always goes through.
                    if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                        This.onMoveToForeground();
                    }

                }

                else if (event == Lifecycle.Event.ON_STOP) {
                    if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
                        This.onMoveToBackground();
                    }

                }

            }
        }
    }
