/*
 * Applies one state value to a list of directory ids. The list is kept by reference, and state
 * starts at 0.
 */
package com.callalin.entity.request;

import java.util.List;

public class TrashDirectoryRequest extends ApiRequest {

	public List<String> getDirIdList() {
		return dirIdList;
	}

	public int getState() {
		return state;
	}

	public void setDirIdList(List<String> dirIdList) {
		this.dirIdList = dirIdList;
	}

	public void setState(int state) {
		this.state = state;
	}

	private List<String> dirIdList;

	private int state;
}
