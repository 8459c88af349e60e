/*
 * Pairs a new account string with the check code meant to confirm it, storing both exactly as
 * given.
 */
package com.callalin.entity.request;

public class UpdateAccountRequest extends ApiRequest {
	private String checkCode;
	private String newAccount;

	public String getCheckCode() {
		return checkCode;
	}

	public String getNewAccount() {
		return this.newAccount;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public void setNewAccount(String newAccount) {
		this.newAccount = newAccount;
	}

}
