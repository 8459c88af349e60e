/*
 * Carries profile changes: gender and occupation as int codes, a motto, a nickname and a birth
 * date held as a java.sql.Timestamp.
 */
package com.callalin.entity.request;

import java.sql.Timestamp;

public class UserInfoUpdateRequest extends ApiRequest {
	private int gender;
	private String motto;
	private Timestamp birthDate;
	private int occupation;
	private String nickName;

	
	public Timestamp getBirthDate() {
		return birthDate;
	}

	public int getGender() {
		return gender;
	}

	public String getMotto() {
		return motto;
	}

	public String getNickName() {
		return nickName;
	}

	public int getOccupation() {
		return occupation;
	}

	public void setBirthDate(Timestamp birthDate) {
		this.birthDate = birthDate;
	}
	
	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setMotto(String motto) {
		this.motto = motto;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOccupation(int occupation) {
		this.occupation = occupation;
	}

	/**
	 * Lists only gender, motto, birthDate and occupation. nickName and the inherited ApiRequest
	 * fields do not appear, and a null motto prints as null inside the quotes.
	 */
	@Override
	public String toString() {
		return "UserInfoUpdateRequest{gender=" + this.gender + ", motto='"
				+ this.motto + '\'' + ", birthDate=" + this.birthDate
				+ ", occupation=" + this.occupation + '}';
	}
}
