/*
 * Pairs an actionType string with a UserInfo; both stay null until their setters run, as only the
 * default constructor exists.
 */
package com.callalin.entity;

import com.callalin.entity.response.UserInfo;

public class SignUpOrSignInfo {

    private String actionType;
    private UserInfo user;

    public String getActionType() {
        return actionType;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

}
