/*
 * Renames a directory: dirId selects it, and newDirectoryName is the name to apply. Both are plain
 * strings.
 */
package com.callalin.entity.request;

public class UpdateDirectoryRequest extends ApiRequest {

	public String getDirId() {
		return dirId;
	}

	public String getNewDirectoryName() {
		return newDirectoryName;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public void setNewDirectoryName(String newDirectoryName) {
		this.newDirectoryName = newDirectoryName;
	}

	private String dirId;

	private String newDirectoryName;

}
