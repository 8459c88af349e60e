/*
 * Holds the result of placing an order: an order id, a pay type string, one ali-prefixed order
 * info string, and seven wx-prefixed strings (app id, partner id, prepay order id, package, nonce,
 * timestamp and sign). Every field is a String that is stored and returned exactly as given.
 * Nothing here checks which group is filled for a given payType, so callers must decide from
 * payType which fields to read.
 */
package com.callalin.entity.response;

public class PlaceOrderResp {
    /**
     * A single ali-prefixed value, set apart from the seven wx-prefixed ones below; the class does
     * not tie either group to a payType value.
     */
    private String aliOrderInfo;
    private String orderId;
    private String payType;
    private String wxAppId;
    private String wxNonceStr;
    private String wxPackage;
    private String wxPartnerId;
    private String wxPrePayOrderId;
    private String wxSign;
    /**
     * Kept as a String rather than a number, so it is passed on as given with no parsing or unit
     * conversion.
     */
    private String wxTimeStamp;

    public String getAliOrderInfo() {
        return aliOrderInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayType() {
        return payType;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxNonceStr() {
        return wxNonceStr;
    }

    public String getWxPackage() {
        return wxPackage;
    }

    public String getWxPartnerId() {
        return wxPartnerId;
    }

    public String getWxPrePayOrderId() {
        return wxPrePayOrderId;
    }

    public String getWxSign() {
        return wxSign;
    }

    public String getWxTimeStamp() {
        return wxTimeStamp;
    }

    public void setAliOrderInfo(String aliOrderInfo) {
        this.aliOrderInfo = aliOrderInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setWxNonceStr(String wxNonceStr) {
        this.wxNonceStr = wxNonceStr;
    }

    public void setWxPackage(String wxPackage) {
        this.wxPackage = wxPackage;
    }

    public void setWxPartnerId(String wxPartnerId) {
        this.wxPartnerId = wxPartnerId;
    }

    public void setWxPrePayOrderId(String wxPrePayOrderId) {
        this.wxPrePayOrderId = wxPrePayOrderId;
    }

    public void setWxSign(String wxSign) {
        this.wxSign = wxSign;
    }

    public void setWxTimeStamp(String wxTimeStamp) {
        this.wxTimeStamp = wxTimeStamp;
    }
}
