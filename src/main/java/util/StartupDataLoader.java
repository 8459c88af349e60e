/*
 * Holds one instance created eagerly at class load. load only writes a log line through AppUtils,
 * so calling it repeatedly has no effect beyond logging.
 */
package util;

/**
 * Data loaded when the legacy home opens. The home screens load their own lists, so load only
 * marks the start.
 */
public class StartupDataLoader {
    private static final StartupDataLoader instance = new StartupDataLoader();

    public static StartupDataLoader getInstance() {
        return instance;
    }

    public void load() {
        AppUtils.log("StartupDataLoader", "load");
    }
}
