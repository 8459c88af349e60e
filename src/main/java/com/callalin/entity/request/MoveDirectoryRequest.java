/*
 * Names a source and a target directory id for a directory move, both plain strings without
 * checks.
 */
package com.callalin.entity.request;

public class MoveDirectoryRequest extends ApiRequest {
	private String sourceDirId;

	private String targetDirId;

	public String getSourceDirId() {
		return sourceDirId;
	}

	public String getTargetDirId() {
		return targetDirId;
	}

	public void setSourceDirId(String sourceDirId) {
		this.sourceDirId = sourceDirId;
	}

	public void setTargetDirId(String targetDirId) {
		this.targetDirId = targetDirId;
	}
}
