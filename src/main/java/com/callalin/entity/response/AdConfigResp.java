/*
 * Two public ad flags, read and written directly because there are no accessors.
 */
package com.callalin.entity.response;

public class AdConfigResp {
    public boolean isAdOpen;
    public boolean isAdRetryOpen;
}
