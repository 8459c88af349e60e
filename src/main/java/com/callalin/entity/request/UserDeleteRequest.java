/*
 * Bean for the account deletion call, adding one field, the check code, to the common ApiRequest
 * fields.
 */
package com.callalin.entity.request;

/**
 * Confirms account deletion with the code sent by getAccountDeleteCode.
 */
public class UserDeleteRequest extends ApiRequest {
    private String checkCode;

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
}
