/*
 * Holds a user's storage figures and sync switches as plain fields with accessors and no checks.
 * Nothing here ties usedStorage, availableStorage and totalStorage together or keeps isSpaceFull
 * in line with them, so any relation between them comes from whoever sets them.
 */
package com.callalin.entity;

public class UserStorageInfo {
	/**
	 * Only this field is volatile, so a write from one thread is seen by later reads on other
	 * threads; the other fields have no such guarantee.
	 */
	private volatile boolean autoSync;

	private boolean autoSyncUnderCellular;

	private long availableStorage;

	private boolean isSpaceFull;

	private long syncFileCount;

	private long totalStorage;

	private long usedStorage;

	/**
	 * Returns the same field as isAutoSync.
	 */
	public boolean getAutoSync() {
		return autoSync;
	}

	public long getAvailableStorage() {
		return availableStorage;
	}

	public long getSyncFileCount() {
		return syncFileCount;
	}

	public long getTotalStorage() {
		return totalStorage;
	}

	public long getUsedStorage() {
		return usedStorage;
	}

	public boolean isAutoSync() {
		return autoSync;
	}

	public boolean isAutoSyncUnderCellular() {
		return autoSyncUnderCellular;
	}

	public boolean isSpaceFull() {
		return isSpaceFull;
	}

	public void setAutoSync(boolean autoSync) {
		this.autoSync = autoSync;
	}

	public void setAutoSyncUnderCellular(boolean autoSyncUnderCellular) {
		this.autoSyncUnderCellular = autoSyncUnderCellular;
	}

	public void setAvailableStorage(long availableStorage) {
		this.availableStorage = availableStorage;
	}

	public void setSpaceFull(boolean isSpaceFull) {
		this.isSpaceFull = isSpaceFull;
	}

	public void setSyncFileCount(long syncFileCount) {
		this.syncFileCount = syncFileCount;
	}

	public void setTotalStorage(long totalStorage) {
		this.totalStorage = totalStorage;
	}

	public void setUsedStorage(long usedStorage) {
		this.usedStorage = usedStorage;
	}
}
