/*
 * Moves files from a source directory to a target directory, choosing them by id list or by the
 * select-all flag.
 */
package com.callalin.entity.request;

import java.util.List;

public class MoveFileRequest extends ApiRequest {
	/**
	 * Stored and returned by reference, so changing the list after setFileIdList also changes what
	 * the request carries.
	 */
	private List<String> fileIdList;

	private boolean isSelectAll;

	private String srcDirId;

	private String targetDirId;

	public List<String> getFileIdList() {
		return fileIdList;
	}

	public String getSrcDirId() {
		return srcDirId;
	}

	public String getTargetDirId() {
		return targetDirId;
	}

	public boolean isSelectAll() {
		return isSelectAll;
	}

	public void setFileIdList(List<String> fileIdList) {
		this.fileIdList = fileIdList;
	}

	public void setSelectAll(boolean isSelectAll) {
		this.isSelectAll = isSelectAll;
	}

	public void setSrcDirId(String srcDirId) {
		this.srcDirId = srcDirId;
	}

	public void setTargetDirId(String targetDirId) {
		this.targetDirId = targetDirId;
	}
}
