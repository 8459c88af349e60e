/*
 * Pairs a directory id with a password for an operation on that directory; which operation is not
 * recorded in the object.
 */
package com.callalin.entity.request;

public class DirPasswordOperationRequest extends ApiRequest {
	private String dirId;

	private String password;

	public String getDirId() {
		return dirId;
	}

	public String getPassword() {
		return password;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
