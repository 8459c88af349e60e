/*
 * Describes one file for the upload call: the target directory, the file's id, name, size, format
 * and md5, where it came from on the device, and its type, state, encryption flag and times. It is
 * a plain bean with one getter and one setter per field and no checks, so primitives left unset go
 * out as 0 or false and strings as null.
 */
package com.callalin.entity.request;

/**
 * Sent as the JSON requestInfo part of the multipart upload, so it carries uid and sessionKey too.
 */
public class UploadFileRequest extends ApiRequest {
    private String dirId;
    private String fileId;
    private String fileName;
    /**
     * A long, so sizes beyond the int range fit.
     */
    private long fileSize;
    private String format;
    /**
     * An int code with no checks here; 0 when never set.
     */
    private int type;
    /**
     * Signed under the key "isEncrypted", though the accessors are isEncrypted and setEncrypted.
     */
    private boolean isEncrypted;
    /**
     * Taken as the caller gives it; nothing here computes or compares it with the file.
     */
    private String md5;
    private String srcDir;
    private int state;
    private String srcPath;
    /**
     * Times are in milliseconds; 0 when unset.
     */
    private long createTime;
    /**
     * Same unit and default as createTime.
     */
    private long updateTime;

    public String getDirId() {
        return dirId;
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

    public int getType() {
        return type;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public String getMd5() {
        return md5;
    }

    public String getSrcDir() {
        return srcDir;
    }

    public int getState() {
        return state;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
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

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The parameter has the same name as the field, which is why the assignment needs this.
     */
    public void setEncrypted(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSrcDir(String srcDir) {
        this.srcDir = srcDir;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
