/*
 * Mutable bean of four fields with no logic of its own; an unset type reads as 0 and unset strings
 * as null.
 */
package com.callalin.entity;

/**
 * Type, local path and urls of one hidden file row, enough to show it as a cover.
 */
public class SimpleFileInfo {
    private int type;
    private String path;
    private String thumbUrl;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
