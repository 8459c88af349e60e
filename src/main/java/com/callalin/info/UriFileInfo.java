/*
 * Plain bean holding what was read about one Uri: name, size, folder, creation date and MIME type,
 * with no logic of its own.
 */
package com.callalin.info;

/**
 * What the content resolver tells about a shared or picked Uri. path is the real file path when
 * the provider has one, else "".
 */
public class UriFileInfo {
    private String path;
    private String fileName;
    /**
     * 0 when the size was not set.
     */
    private long fileSize;
    private String dir;
    /**
     * Kept as text; no parsing or date format is fixed here.
     */
    private String createDate;
    /**
     * Null when never set; nothing here derives it from the file name.
     */
    private String mimeType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
