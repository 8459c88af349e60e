/*
 * Serializable record of a favorited resource: its id, resource id, from and to user ids, and four
 * media URLs (small, still, GIF, MP4).
 */
package com.callalin.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or removing
 * fields changes it and older serialized forms no longer read back.
 */
public class Favorite implements Serializable {
    private int id;
    private String resId;
    private int fromUid;
    private int toUid;
    private String smallUrl;
    private String stillUrl;
    private String gifUrl;
    /**
     * Each URL is independent and may be null; nothing here picks one format over another.
     */
    private String mp4Url;

    public int getFromUid() {
        return fromUid;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public int getId() {
        return id;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public String getResId() {
        return resId;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public String getStillUrl() {
        return stillUrl;
    }

    public int getToUid() {
        return toUid;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setStillUrl(String stillUrl) {
        this.stillUrl = stillUrl;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }
}
