/*
 * Builds server page addresses by appending a path to the base address, with no separator added
 * between them.
 */
package app.common.util;

import app.api.ApiConfig;

/**
 * Page addresses on the app's server.
 */
public abstract class ParamUtils {
    /** The page at this path under the server's base address. */
    public static String buildUrl(String path) {
        return ApiConfig.baseUrl + path;
    }
}
