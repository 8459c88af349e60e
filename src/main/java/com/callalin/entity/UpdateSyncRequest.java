/*
 * Carries the two sync switches, sync in general and sync over a cellular connection, as a request
 * that adds them to the shared identity and signing fields of ApiRequest.
 */
package com.callalin.entity;

import com.callalin.entity.request.ApiRequest;

public class UpdateSyncRequest extends ApiRequest {
	private boolean autoSync;

	private boolean autoSyncUnderCellular;

	public boolean isAutoSync() {
		return autoSync;
	}

	public boolean isAutoSyncUnderCellular() {
		return autoSyncUnderCellular;
	}

	public void setAutoSync(boolean autoSync) {
		this.autoSync = autoSync;
	}

	public void setAutoSyncUnderCellular(boolean autoSyncUnderCellular) {
		this.autoSyncUnderCellular = autoSyncUnderCellular;
	}
}
