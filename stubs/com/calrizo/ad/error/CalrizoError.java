// Stand-in for the ad SDK's error (the SDK is not rebuilt): an error code and its message.
package com.calrizo.ad.error;

public class CalrizoError {

    private final int code;
    private final String message;

    public CalrizoError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
