/*
 * Identifies one favorite by resource id and a from user id, using package-private fields.
 */
package com.callalin.entity.request;

public class UnOrCheckFavoriteRequest extends ApiRequest {
	long fromUid;
	String resId;

	public long getFromUid() {
		return this.fromUid;
	}

	public String getResId() {
		return this.resId;
	}

	public void setFromUid(long fromUid) {
		this.fromUid = fromUid;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}
}
