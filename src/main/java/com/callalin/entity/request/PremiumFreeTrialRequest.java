/*
 * Names the premium type for which a free trial is requested.
 */
package com.callalin.entity.request;

public class PremiumFreeTrialRequest extends ApiRequest {

	private String premiumTypeId;

	public String getPremiumTypeId() {
		return premiumTypeId;
	}

	public void setPremiumTypeId(String premiumTypeId) {
		this.premiumTypeId = premiumTypeId;
	}
}
