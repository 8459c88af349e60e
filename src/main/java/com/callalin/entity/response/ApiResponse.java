/*
 * Generic envelope whose fields have no setters, so app code only reads it; ApiCallback and
 * FileSyncManager test isSuccess before they use data.
 */
package com.callalin.entity.response;

/**
 * Wrapper around every server answer: code 0 means success, msg says what went wrong otherwise,
 * and data holds the payload (null for calls that return none).
 */
public class ApiResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
