/*
 * Asks for one page of files in a directory, adding sort mode and state to the paging fields of
 * PagingApiRequest.
 */
package com.callalin.entity.request;

public class FileListRequest extends PagingApiRequest {
    private String dirId;

    /**
     * Starts at 3 unless setSortMode changes it; state starts at 0.
     */
    private int sortMode = 3;
    private int state;

    public String getDirId() {
        return dirId;
    }

    public int getSortMode() {
        return sortMode;
    }

    public int getState() {
        return state;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public void setState(int state) {
        this.state = state;
    }
}
