/*
 * Names the directories to delete as a list of ids, stored and returned as the same list
 * reference.
 */
package com.callalin.entity.request;

import java.util.List;

public class DeleteDirectoryRequest extends ApiRequest {

	public List<String> getDirIdList() {
		return dirIdList;
	}

	public void setDirIdList(List<String> dirIdList) {
		this.dirIdList = dirIdList;
	}

	private List<String> dirIdList;

}
