/*
 * A static holder: init stores the Application, and getApplication returns it, or null until init
 * has run.
 */
package cache;

import android.app.Application;

/**
 * Holds the application for code that has no context of its own; set by the home screen.
 */
public abstract class AppCache {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
