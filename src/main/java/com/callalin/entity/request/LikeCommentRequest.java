/*
 * Identifies a comment and the acting user, with an int action code.
 */
package com.callalin.entity.request;

public class LikeCommentRequest extends ApiRequest {
	private int action;
	private int commentId;
	private String fromUid;

	public int getAction() {
		return this.action;
	}

	/**
	 * Widens the int field to long, but the setter still takes an int, so the stored id never
	 * exceeds the int range.
	 */
	public long getCommentId() {
		return this.commentId;
	}

	public String getFromUid() {
		return this.fromUid;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}
}
