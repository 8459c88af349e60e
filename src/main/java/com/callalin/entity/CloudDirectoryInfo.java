/*
 * Mutable record of one cloud directory: identity (dirId, uid, parentDirId), display data (name,
 * cover, type, mode, file count), timestamps kept as strings, and lock state with its password.
 * Values are only stored and returned; nothing is parsed, checked or derived.
 */
package com.callalin.entity;

public class CloudDirectoryInfo {
    /**
     * coverFileId, directoryType, fileCount, mode and parentDirId are not set by the constructor,
     * so they stay null or 0 until their setters run.
     */
    private String coverFileId;
    private String directoryType;
    private int fileCount;
    private String mode;
    private String parentDirId;



    private String dirId;
    private String uid;
    private String directoryName;
    /**
     * Times are kept as raw strings, so ordering or comparing them needs parsing by the caller.
     */
    private String createdTime;
    private String updatedTime;
    private String coverUrl;

    /**
     * The only constructor sets nine fields, including isLocked, state and dirPassword declared
     * below it; there is no no-arg constructor.
     */
    public CloudDirectoryInfo(String dirId, String uid, String directoryName, String createdTime, String updatedTime, String coverUrl, boolean isLocked, int state, String dirPassword) {
        this.dirId = dirId;
        this.uid = uid;
        this.directoryName = directoryName;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.coverUrl = coverUrl;
        this.isLocked = isLocked;
        this.state = state;
        this.dirPassword = dirPassword;
    }

    /**
     * isLocked and dirPassword are independent fields: setting one never changes the other.
     */
    private boolean isLocked;
    /**
     * state is an int with no constants or checks here; any value is accepted.
     */
    private int state;
    private String dirPassword;

    public String getCoverFileId() {
        return coverFileId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCreatedTime() {
        return createdTime;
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

    public String getUid() {
        return uid;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setCoverFileId(String coverFileId) {
        this.coverFileId = coverFileId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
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

    /**
     * The setter takes locked but writes isLocked, pairing with the isLocked getter rather than a
     * getIsLocked one.
     */
    public void setLocked(boolean locked) {
        isLocked = locked;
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

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
