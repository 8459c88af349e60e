/*
 * Selects files to delete inside one directory, either by an explicit id list or through the
 * select-all flag. The object holds both without deciding between them, and it keeps the list by
 * reference.
 */
package com.callalin.entity.request;

import java.util.List;

public class DeleteFileRequest extends ApiRequest {
    private String dirId;

    private List<String> fileIdList;
    private boolean isSelectAll;

    public String getDirId() {
        return dirId;
    }

    public List<String> getFileIdList() {
        return fileIdList;
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public void setFileIdList(List<String> fileIdList) {
        this.fileIdList = fileIdList;
    }

    public void setSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
    }
}
