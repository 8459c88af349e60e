/*
 * Holds a list of PremiumTypeInfo entries together with a string naming the supported pay type.
 */
package com.callalin.entity.response;

import android.text.TextUtils;

import com.callalin.entity.PremiumTypeInfo;

import java.util.List;

public class PremiumTypeResp {

    private List<PremiumTypeInfo> premiumTypeInfoList;
    private String supportedPayType;

    /**
     * Returns the list as stored, so it can be null when none was set.
     */
    public List<PremiumTypeInfo> getPremiumTypeInfoList() {
        return premiumTypeInfoList;
    }

    /**
     * A null or empty value comes back as "", so callers can call string methods without checking
     * for null. For example, a null field yields "" and "abc" yields "abc".
     */
    public String getSupportedPayType() {
        return (TextUtils.isEmpty(supportedPayType)) ? "" : supportedPayType;
    }

    public void setPremiumTypeInfoList(List<PremiumTypeInfo> premiumTypeInfoList) {
        this.premiumTypeInfoList = premiumTypeInfoList;
    }

    public void setSupportedPayType(String supportedPayType) {
        this.supportedPayType = supportedPayType;
    }
}
