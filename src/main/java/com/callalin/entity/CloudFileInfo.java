/*
 * Mutable record of one cloud file: ids linking it to a user and directory, source path and
 * directory, URL and thumbnail URL, format, numeric type and state, size, MD5 string, string
 * timestamps, and encryption details. It only stores and returns values.
 */
package com.callalin.entity;

public class CloudFileInfo {
    private String fileId;
    private String uid;
    private String url;
    private String dirId;
    private String srcPath;
    private String format;
    private int type;
    /**
     * type and state are bare ints with no constants here, so their meanings come from whoever
     * sets them.
     */
    private int state;
    private String updateTime;
    private String createdTime;
    private String srcDir;
    /**
     * fileSize is a long, so values past 2,147,483,647 fit, unlike an int.
     */
    private long fileSize;
    /**
     * md5 is stored as given; nothing here computes it or checks it against the file.
     */
    private String md5;
    private String fileName;



    /**
     * The no-arg constructor leaves every field null, 0 or false, to be filled through setters.
     */
    public CloudFileInfo() {}

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDirId() {
        return dirId;
    }

    public String getEncryptedAlgorithm() {
        return encryptedAlgorithm;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFormat() {
        return format;
    }

    public String getMd5() {
        return md5;
    }

    public String getSrcDir() {
        return srcDir;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public int getState() {
        return state;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Reports only the stored flag; it is not derived from whether encryptedKey or
     * encryptedAlgorithm are set.
     */
    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public void setEncryptedAlgorithm(String encryptedAlgorithm) {
        this.encryptedAlgorithm = encryptedAlgorithm;
    }

    public void setEncryptedKey(String encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSrcDir(String srcDir) {
        this.srcDir = srcDir;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * These four fields are outside the fourteen-argument constructor, so after it isEncrypted is
     * false and the key, algorithm and thumbnail URL are null until set.
     */
    private boolean isEncrypted;
    private String encryptedKey;
    private String encryptedAlgorithm;

    private String thumbnailUrl;
    /**
     * Fills the fourteen core fields in declaration order; the argument order must match the
     * parameter list exactly, since most neighbours are Strings and a swap still compiles.
     */
    public CloudFileInfo(String fileId, String uid, String url, String dirId, String srcPath, String format, int type, int state, String updateTime, String createdTime, String srcDir, long fileSize, String md5, String fileName) {
        this.fileId = fileId;
        this.uid = uid;
        this.url = url;
        this.dirId = dirId;
        this.srcPath = srcPath;
        this.format = format;
        this.type = type;
        this.state = state;
        this.updateTime = updateTime;
        this.createdTime = createdTime;
        this.srcDir = srcDir;
        this.fileSize = fileSize;
        this.md5 = md5;
        this.fileName = fileName;
    }

}
