/*
 * Serializable holder of an account's profile and session data. Most accessors return their fields
 * as stored. getNickName instead builds a display name: it falls back to a masked account when no
 * nick name is set, and it masks a nick name that looks like a phone number or email. The pattern
 * checks and the masking are done by AppUtils. isFeMale reads gender code 1.
 */
package com.callalin.entity.response;

import android.text.TextUtils;

import java.io.Serializable;

import util.AppUtils;

public class UserInfo implements Serializable {
    /**
     * occupation starts at -1 rather than 0, so an occupation that was never set can be told apart
     * from code 0.
     */
    static final int OCCUPATION_DEFAULT = -1;
    private String account;
    private String birthDate;
    private int confirmed;
    private String createDate;
    private String email;

    /**
     * 1-女
     */
    private int gender;

    private int occupation = OCCUPATION_DEFAULT;
    private String mobile;
    private String motto;
    private String nickName;
    private String password;
    private String profileUrl;
    private String sessionKey;
    private long uid;
    private int userType;



    public String getAccount() {
        return account;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public int getConfirmed() {
        return confirmed;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMotto() {
        return motto;
    }

    public String getNickName() {
        // For a null or empty nick name, the masked account is returned and nickName itself is
        // left as it is.
        if (TextUtils.isEmpty(nickName)) {
            return AppUtils.maskPhoneOrEmail(account);
        } else {
            // In this branch the masked form is written back into nickName. The first call
            // therefore changes the stored field, and later calls, serialization and setNickName
            // readers see only the masked value.
            if (AppUtils.isPhoneNumber(nickName) || AppUtils.isValidEmail(nickName)) {
                nickName = AppUtils.maskPhoneOrEmail(nickName);
            }

            return nickName;
        }

    }

    public int getOccupation() {
        return occupation;
    }

    public String getPassword() {
        return password;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public long getUid() {
        return uid;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Only code 1 counts as true; the default 0 and every other value give false.
     */
    public boolean isFeMale() {
        return gender == 1;
    }



    public void setAccount(String account) {
        this.account = account;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setConfirmed(int confirmed) {
        this.confirmed = confirmed;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    /**
     * Stores the value unmasked; masking happens only when getNickName is later called.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOccupation(int occupation) {
        this.occupation = occupation;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

}
