/*
 * Carries a Google Play purchase to restore: the product id, the purchase token issued for it and
 * a device info string. All three are plain strings with no checks.
 */
package com.callalin.entity.request;

public class GoogleRestoreOrderRequest extends ApiRequest {
	private String deviceInfo;

	private String productId;

	private String purchaseToken;

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public String getProductId() {
		return productId;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setPurchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}
}
