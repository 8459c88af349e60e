/*
 * Adds paging to the shared request: a page index, a page size and a mode string, used by list
 * requests such as FileListRequest.
 */
package com.callalin.entity.request;

public class PagingApiRequest extends ApiRequest {
    private String mode;

    /**
     * Both paging ints start at 0. Gson keys by field name, so the signed JSON names them
     * mPageIndex and mPageSize, not the setter names.
     */
    private int mPageIndex;

    private int mPageSize;

    public String getMode() {
        return mode;
    }

    public int getPageIndex() {
        return this.mPageIndex;
    }

    public int getPageSize() {
        return this.mPageSize;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPageIndex(int page_index) {
        this.mPageIndex = page_index;
    }

    public void setPageSize(int page_size) {
        this.mPageSize = page_size;
    }

}
