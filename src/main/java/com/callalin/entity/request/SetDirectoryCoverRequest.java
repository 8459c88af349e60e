/*
 * Pairs a directory id with the id of the file to use as that directory's cover.
 */
package com.callalin.entity.request;

public class SetDirectoryCoverRequest extends ApiRequest {
	private String coverFileId;

	private String dirId;

	public String getCoverFileId() {
		return coverFileId;
	}

	public String getDirId() {
		return dirId;
	}

	public void setCoverFileId(String coverFileId) {
		this.coverFileId = coverFileId;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

}
