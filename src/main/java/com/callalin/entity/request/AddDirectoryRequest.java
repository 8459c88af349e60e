/*
 * Describes one directory for an add call, on top of the shared ApiRequest fields: its name, type,
 * mode, state, cover URL, file count, lock flag and password, plus its own id and its parent's id.
 * Every accessor only reads or writes its field, with no validation.
 */
package com.callalin.entity.request;

public class AddDirectoryRequest extends ApiRequest {
	private String coverUrl;

	private String dirId;
	private String dirPassword;
	private String directoryName;
	private String directoryType;
	/**
	 * Starts at 0, and as a primitive it is always serialized, while string fields left null are
	 * omitted by Gson.
	 */
	private int fileCount;
	/**
	 * The accessors are setLocked and isLocked, but generateSign serializes fields through Gson,
	 * so the JSON key keeps the is prefix of the field name.
	 */
	private boolean isLocked;

	private String mode;

	// 父目录ID
	private String parentDirId;
	private int state;

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getDirId() {
		return dirId;
	}

	public String getDirPassword() {
		return dirPassword;
	}

	public String getDirectoryName() {
		return directoryName;
	}

	public String getDirectoryType() {
		return directoryType;
	}

	public int getFileCount() {
		return fileCount;
	}

	public String getMode() {
		return mode;
	}

	public String getParentDirId() {
		return parentDirId;
	}

	public int getState() {
		return state;
	}

	public boolean isLocked() {
		return isLocked;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public void setDirPassword(String dirPassword) {
		this.dirPassword = dirPassword;
	}

	public void setDirectoryName(String directoryName) {
		this.directoryName = directoryName;
	}

	public void setDirectoryType(String directoryType) {
		this.directoryType = directoryType;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setParentDirId(String parentDirId) {
		this.parentDirId = parentDirId;
	}

	public void setState(int state) {
		this.state = state;
	}

}
