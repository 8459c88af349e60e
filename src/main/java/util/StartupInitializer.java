/*
 * init only logs its call through AppUtils and keeps no state, so it may run any number of times.
 */
package util;

/**
 * Start-up step run when the legacy home opens. The SDKs are started by the application, so there
 * is nothing more to prepare here.
 */
public abstract class StartupInitializer {

    public static void init() {
        AppUtils.log("StartupInitializer", "init");
    }
}
