/*
 * Carries a chat message along with a copy of the sender's profile: age, gender, nickname, avatar
 * URL and premium flag, plus a chat user id and a message id. The caller copies these values in,
 * and nothing links them to the uid in ApiRequest.
 */
package com.callalin.entity.request;

public class ThrowBottleRequest extends ApiRequest {
	/**
	 * Age and gender start at 0 and are always serialized, unlike the string fields, which Gson
	 * leaves out while they are null.
	 */
	private int age;
	private String avatarUrl;
	private String chatMsg;
	private String chatUserId;
	private int gender;
	/**
	 * The accessors are isPremium and setPremium, and Gson writes the value under the field name
	 * isPremium.
	 */
	private boolean isPremium;
	private String messageId;
	private String nickName;

	public int getAge() {
		return this.age;
	}

	public String getAvatarUrl() {
		return this.avatarUrl;
	}

	public String getChatMsg() {
		return this.chatMsg;
	}

	public String getChatUserId() {
		return this.chatUserId;
	}

	public int getGender() {
		return this.gender;
	}

	public String getMessageId() {
		return this.messageId;
	}

	public String getNickName() {
		return this.nickName;
	}

	public boolean isPremium() {
		return this.isPremium;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setChatMsg(String chatMsg) {
		this.chatMsg = chatMsg;
	}

	public void setChatUserId(String chatUserId) {
		this.chatUserId = chatUserId;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPremium(boolean isPremium) {
		this.isPremium = isPremium;
	}
}
