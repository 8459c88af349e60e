/*
 * Paged request for directories, adding a state filter and an optional parent id to the
 * PagingApiRequest fields.
 */
package com.callalin.entity.request;

public class DirectoryListRequest extends PagingApiRequest {
    /**
     * An int, so it is 0 when never set.
     */
    private int state;
    /**
     * Left out of the signed JSON while null, so every directory is listed.
     */
    private String parentDirId;

    public int getState() {
        return state;
    }

    public String getParentDirId() {
        return parentDirId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setParentDirId(String parentDirId) {
        this.parentDirId = parentDirId;
    }
}
