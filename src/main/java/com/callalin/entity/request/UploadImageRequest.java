/*
 * Bean for one image upload; the caller does the Base64 encoding and picks format, and nothing
 * here checks that the two agree.
 */
package com.callalin.entity.request;

/**
 * An image as Base64 text, with its format taken from the file extension.
 */
public class UploadImageRequest extends ApiRequest {
    private String base64;
    private String format;

    public String getBase64() {
        return base64;
    }

    public String getFormat() {
        return format;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
