/*
 * Plain bean for a profile reply, with one getter and one setter per field and no checks; gender
 * is an int code and the other fields are strings that may be null.
 */
package com.callalin.entity.response;

/**
 * Another user's profile as shown on the chat profile screen.
 */
public class UserProfileInfo {
    /**
     * A string, so it can go straight into ReportSomebodyRequest.reporteeUid.
     */
    private String uid;
    private String nickName;
    /**
     * 0 when the reply carries no gender.
     */
    private int gender;
    private String motto;
    /**
     * A url string; loading the picture is left to the caller.
     */
    private String avatarUrl;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGender() {
        return gender;
    }

    public String getMotto() {
        return motto;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
