/*
 * Holds one user's premium record and answers status questions from it. premiumState is compared,
 * ignoring case, against the STATE_ constants, and premiumLevel against "SUPER". premiumType is
 * compared as an int against 2 and 3. A null or unknown value makes every such check return false.
 * isSuperProValid is the only check that needs both state and level to match.
 */
package com.callalin.entity.response;

public class PremiumUserInfo {
    public static final String STATE_NONE = "NONE";             //未开通
    public static final String STATE_VALID = "VALID";           //已开通
    public static final String STATE_EXPIRE = "EXPIRED";        //已过期
    public static final String STATE_TRIAL_VALID = "TRIAL_VALID";           //体验期未过期
    public static final String STATE_TRIAL_EXPIRE = "TRIAL_EXPIRED";        //体验期已过期

    private String endTime;
    private String premiumLevel;
    private int premiumMonth;
    private String premiumState;
    private int premiumType;
    private String startTime;
    private long storage;
    private String uid;

    public String getEndTime() {
        return endTime;
    }

    public String getPremiumLevel() {
        return premiumLevel;
    }

    public int getPremiumMonth() {
        return premiumMonth;
    }

    public String getPremiumState() {
        return premiumState;
    }

    public int getPremiumType() {
        return premiumType;
    }

    public String getStartTime() {
        return startTime;
    }

    public long getStorage() {
        return storage;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Same test as isStateExpire. It is true only for "EXPIRED" in any letter case and not for
     * "TRIAL_EXPIRED". Calling equalsIgnoreCase on the constant means a null premiumState gives
     * false instead of throwing.
     */
    public boolean isExpired() {
        return STATE_EXPIRE.equalsIgnoreCase(premiumState);
    }

    /**
     * 2 and 3 are the only type codes tested here. The default type 0 matches neither isForever
     * nor isFreeTrial.
     */
    public boolean isForever() {
        return premiumType == 2;
    }

    public boolean isFreeTrial() {
        return premiumType == 3;
    }

    public boolean isStateExpire() {
        return STATE_EXPIRE.equalsIgnoreCase(premiumState);
    }

    public boolean isStateNone() {
        return STATE_NONE.equalsIgnoreCase(premiumState);
    }

    public boolean isStateValid() {
        return STATE_VALID.equalsIgnoreCase(premiumState);
    }

    /**
     * Looks only at the level, so it is true even when the state is EXPIRED or NONE.
     */
    public boolean isSuperPro() {
        return "SUPER".equalsIgnoreCase(premiumLevel);
    }

    /**
     * Needs state VALID and level SUPER together. For example, a SUPER user in TRIAL_VALID state
     * gets false here, while isSuperPro returns true.
     */
    public boolean isSuperProValid() {
        return isStateValid() && "SUPER".equalsIgnoreCase(premiumLevel);
    }

    public boolean isTrialExpired() {
        return STATE_TRIAL_EXPIRE.equalsIgnoreCase(premiumState);
    }

    public boolean isTrialValid() {
        return STATE_TRIAL_VALID.equalsIgnoreCase(premiumState);
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPremiumLevel(String premiumLevel) {
        this.premiumLevel = premiumLevel;
    }

    public void setPremiumMonth(int premiumMonth) {
        this.premiumMonth = premiumMonth;
    }

    public void setPremiumState(String premiumState) {
        this.premiumState = premiumState;
    }

    public void setPremiumType(int premiumType) {
        this.premiumType = premiumType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStorage(long storage) {
        this.storage = storage;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
