/*
 * Plain bean for the data part of a file-upload reply; FileSyncManager casts ApiResponse.data to
 * it and, on success, passes it with the local file to FileModel.updateUploadState.
 */
package com.callalin.entity;

/**
 * Where the server stored an uploaded file. thumbnailUrl and encryptKey are null when the upload had no thumbnail or was not encrypted.
 */
public class FileUploadResp {
    private String fileUrl;
    private String thumbnailUrl;
    private String encryptKey;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }
}
