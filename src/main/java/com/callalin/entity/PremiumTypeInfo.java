/*
 * Describes one purchasable premium plan: its id, kind and length in months, prices in cents,
 * locale, currency, descriptions and state. Display strings come from the cent prices through
 * AppUtils.formatCentsToYuan, and a few boolean checks classify the plan by kind, level or length.
 * priceStr, priceStrWithPeriod, freeTrialPeriod, storage and premiumLevel are not constructor
 * arguments and stay null or 0 until set.
 */
package com.callalin.entity;

import java.util.Objects;

import util.AppUtils;

public class PremiumTypeInfo {
    private String premiumTypeId;
    private int premiumType;      // 1月卡 2永久 4包月
    private int premiumMonth;     // 一次订阅月数
    public static final String STATE_DISABLED = "disable";
    public static final String STATE_ENABLED = "enabled";
    private String state; // 状态

    /**
     * TYPE_MONTH to TYPE_SUB name the numbers held in premiumType; TYPE_SUB and TYPE_SUBSCRIBE are
     * both 4, so either name matches the same plans.
     */
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_FOREVER = 2;
    public static final int TYPE_TRIAL = 3;
    public static final int TYPE_SUB = 4;
    public static final int TYPE_SUBSCRIBE = 4;

    private String locale;  // 国家缩写
    /**
     * Both prices are whole cents in an int; turning them into a display amount happens only in
     * the Yuan getters.
     */
    private int originalPrice; // 原价(分)
    private int discountPrice; // 应付价(分)
    private String typeDesc;  // 类型描述

    private String currencyType;   // 货币类型
    private String currencySymbol;// 货币符号
    private String freeTrialPeriod;

    private String priceStr;
    private String priceStrWithPeriod;

    private long storage;
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    /**
     * Builds symbol plus discounted amount, two spaces, symbol plus original amount, a space and
     * typeDesc; a null symbol or typeDesc prints as the text null.
     */
    public String getDetailDesc() {
        return String.format("%s%s  %s%s %s", getCurrencySymbol(), getDiscountPriceYuan(), getCurrencySymbol(), getOrgPriceYuan(), typeDesc);
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountPriceYuan() {
        return AppUtils.formatCentsToYuan(discountPrice);
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * 按订阅月数均摊后的每月实付金额
     */
    public String getMonthlyPrice() {
        // A zero or negative month count falls back to the whole discounted price, which also
        // keeps the division below from throwing ArithmeticException on zero.
        if (premiumMonth <= 0) {
            return getDiscountPriceYuan();
        }
        // Integer division drops the remainder before formatting: 9999 cents over 12 months gives
        // 833, not 833.25.
        return AppUtils.formatCentsToYuan(discountPrice / premiumMonth);

    }

    public String getOrgPriceYuan() {
        return AppUtils.formatCentsToYuan(originalPrice);
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public String getPremiumLevel() {
        return premiumLevel;
    }

    public int getPremiumMonth() {
        return premiumMonth;
    }

    public int getPremiumType() {
        return premiumType;
    }

    public String getPremiumTypeId() {
        return premiumTypeId;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public String getPriceStrWithPeriod() {
        return priceStrWithPeriod;
    }

    public String getPromoteDesc() {
        return promoteDesc;
    }

    public String getState() {
        return state;
    }

    public long getStorage() {
        return storage;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    /**
     * Compares against the literal 2, the same value as TYPE_FOREVER.
     */
    public boolean isForever() {
        return premiumType == 2;
    }

    public boolean isSuper() {
        // Objects.equals is null-safe, so a plan whose premiumLevel was never set is simply not
        // super.
        return Objects.equals(premiumLevel, "SUPER");
    }
    /**
     * 一年
     */
    public boolean isYearly() {
        // Only exactly 12 months counts; a 24-month plan returns false.
        return premiumMonth == 12;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setFreeTrialPeriod(String freeTrialPeriod) {
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPremiumLevel(String premiumLevel) {
        this.premiumLevel = premiumLevel;
    }

    public void setPremiumMonth(int premiumMonth) {
        this.premiumMonth = premiumMonth;
    }

    public void setPremiumType(int premiumType) {
        this.premiumType = premiumType;
    }

    public void setPremiumTypeId(String premiumTypeId) {
        this.premiumTypeId = premiumTypeId;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public void setPriceStrWithPeriod(String priceStrWithPeriod) {
        this.priceStrWithPeriod = priceStrWithPeriod;
    }

    public void setPromoteDesc(String promoteDesc) {
        this.promoteDesc = promoteDesc;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStorage(long storage) {
        this.storage = storage;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    private String promoteDesc; // 活动

    /**
     * The argument order must match exactly: several ints and many Strings sit side by side, so a
     * swapped pair such as originalPrice and discountPrice still compiles.
     */
    public PremiumTypeInfo(String premiumTypeId, int premiumType, int premiumMonth, String locale,
                           int originalPrice, int discountPrice, String typeDesc,
                           String promoteDesc, String currencyType, String currencySymbol,String state
    ) {
        this.premiumTypeId = premiumTypeId;
        this.premiumType = premiumType;
        this.premiumMonth = premiumMonth;
        this.locale = locale;
        this.originalPrice = originalPrice;
        this.discountPrice = discountPrice;
        this.typeDesc = typeDesc;
        this.promoteDesc = promoteDesc;
        this.currencyType = currencyType;
        this.currencySymbol = currencySymbol;
        this.state=state;
    }

    private String premiumLevel;


}
