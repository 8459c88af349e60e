/*
 * Sets a state on files in a source directory, picked either by id list or by the select-all flag.
 * The list is kept by reference, and state starts at 0 until set.
 */
package com.callalin.entity.request;

import java.util.List;

public class TrashFileRequest extends ApiRequest {
	// 源目录id
	private String dirId;

	// 文件列表
	private List<String> fileIdList;

	private boolean isSelectAll;

	private int state;

	public String getDirId() {
		return dirId;
	}

	public List<String> getFileIdList() {
		return fileIdList;
	}

	public int getState() {
		return state;
	}

	public boolean isSelectAll() {
		return isSelectAll;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public void setFileIdList(List<String> fileIdList) {
		this.fileIdList = fileIdList;
	}

	public void setSelectAll(boolean isSelectAll) {
		this.isSelectAll = isSelectAll;
	}

	public void setState(int state) {
		this.state = state;
	}
}
