/*
 * Carries the profile of a user signing in through an outside account: an id from that provider, a
 * type string, a Google auth token, a nickname, an avatar URL and a gender code. Each accessor
 * only stores or returns its field, so any pairing of type and token is left to the caller.
 */
package com.callalin.entity.request;

public class LoginWithThirdPartyAccountRequest extends ApiRequest {
	private String avatarUrl;

	private int gender;

	private String googleAuthToken;

	private String nickName;

	private String thirdPartyId;

	private String type;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getGender() {
		return gender;
	}

	public String getGoogleAuthToken() {
		return googleAuthToken;
	}

	public String getNickName() {
		return nickName;
	}

	public String getThirdPartyId() {
		return thirdPartyId;
	}

	public String getType() {
		return type;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setGoogleAuthToken(String googleAuthToken) {
		this.googleAuthToken = googleAuthToken;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setThirdPartyId(String thirdPartyId) {
		this.thirdPartyId = thirdPartyId;
	}

	public void setType(String type) {
		this.type = type;
	}
}
