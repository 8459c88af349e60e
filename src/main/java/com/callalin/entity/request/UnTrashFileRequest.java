/*
 * Picks trashed files by id list or by the select-all flag; unlike TrashFileRequest, it carries no
 * directory id and no state.
 */
package com.callalin.entity.request;

import java.util.List;

public class UnTrashFileRequest extends ApiRequest {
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
