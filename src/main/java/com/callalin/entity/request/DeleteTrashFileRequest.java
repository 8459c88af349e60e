/*
 * Selects files in the trash for deletion, by id list or select-all flag, with no directory id,
 * unlike DeleteFileRequest.
 */
package com.callalin.entity.request;

import java.util.List;

public class DeleteTrashFileRequest extends ApiRequest {
	private List<String> fileIdList;
	private boolean isSelectAll;

	public List<String> getFileIdList() {
		return fileIdList;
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
}
