/*
 * Carries one account string, which stays null until set.
 */
package com.callalin.entity.request;

public class SendCodeRequest extends ApiRequest {
	String account;

	public String getAccount() {
		return this.account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
