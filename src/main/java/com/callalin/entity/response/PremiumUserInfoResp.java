/*
 * Holds a user's premium account data: duration, type, storage, time range, level and state.
 * Boolean helpers classify the state string by comparing it, ignoring case, with the five STATE_
 * constants.
 */
package com.callalin.entity.response;

public class PremiumUserInfoResp {

    public static final String STATE_NONE = "NONE";
    public static final String STATE_VALID = "VALID";
    public static final String STATE_EXPIRE = "EXPIRED";
    public static final String STATE_TRIAL_VALID = "TRIAL_VALID";
    public static final String STATE_TRIAL_EXPIRE = "TRIAL_EXPIRED";

    private String uid;
    private int premiumMonth;
    /**
     * Only the value 2 is given a meaning here, as a permanent plan; see isForever.
     */
    private int premiumType;
    private long storage;
    private String startTime;
    private String endTime;
    private String premiumLevel;
    /**
     * Expected to hold one of the STATE_ values. Checks ignore case, so "valid" matches
     * STATE_VALID. When the field is null every state check returns false, because
     * equalsIgnoreCase(null) is false.
     */
    private String premiumState;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPremiumMonth() {
        return premiumMonth;
    }

    public void setPremiumMonth(int premiumMonth) {
        this.premiumMonth = premiumMonth;
    }

    public int getPremiumType() {
        return premiumType;
    }

    public void setPremiumType(int premiumType) {
        this.premiumType = premiumType;
    }

    public long getStorage() {
        return storage;
    }

    public void setStorage(long storage) {
        this.storage = storage;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPremiumLevel() {
        return premiumLevel;
    }

    public void setPremiumLevel(String premiumLevel) {
        this.premiumLevel = premiumLevel;
    }

    public String getPremiumState() {
        return premiumState;
    }

    public void setPremiumState(String premiumState) {
        this.premiumState = premiumState;
    }

    /**
     * True only for plain VALID. TRIAL_VALID does not count; use isTrialValid for that.
     */
    public boolean isStateValid() {
        return STATE_VALID.equalsIgnoreCase(premiumState);
    }

    public boolean isStateExpire() {
        return STATE_EXPIRE.equalsIgnoreCase(premiumState);
    }

    public boolean isStateNone() {
        return STATE_NONE.equalsIgnoreCase(premiumState);
    }

    public boolean isTrialValid() {
        return STATE_TRIAL_VALID.equalsIgnoreCase(premiumState);
    }

    public boolean isTrialExpired() {
        return STATE_TRIAL_EXPIRE.equalsIgnoreCase(premiumState);
    }

    /**
     * Tests the same EXPIRED value as isStateExpire. TRIAL_EXPIRED is not included.
     */
    public boolean isExpired() {
        return STATE_EXPIRE.equalsIgnoreCase(premiumState);
    }

    /**
     * Depends on premiumType alone and ignores premiumState and the end time.
     */
    public boolean isForever() {
        return premiumType == 2;
    }
}
