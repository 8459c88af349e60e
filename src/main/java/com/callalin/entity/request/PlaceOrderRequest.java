/*
 * Places an order for a premium type, carrying the pay type, the client IP and a device info
 * string. All four fields are plain strings set by the caller, and nothing here fills or checks
 * them.
 */
package com.callalin.entity.request;

public class PlaceOrderRequest extends ApiRequest {

    private String clientIp;

    private String deviceInfo;

    private String payType;

    private String premiumTypeId;

    public String getClientIp() {
        return clientIp;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getPayType() {
        return payType;
    }

    public String getPremiumTypeId() {
        return premiumTypeId;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPremiumTypeId(String premiumTypeId) {
        this.premiumTypeId = premiumTypeId;
    }
}
