/*
 * Pairs an account with the check code entered for it, as two plain strings stored without checks.
 */
package com.callalin.entity.request;

public class UserCheckCodeRequest extends ApiRequest {
    private String account;
    private String checkCode;

    public String getAccount() {
        return account;
    }

    public String getCheckCode() {
        return this.checkCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
}
