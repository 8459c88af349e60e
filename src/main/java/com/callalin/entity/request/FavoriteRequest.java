/*
 * Describes a favorited resource by its id, its URLs in several formats and the from and to user
 * ids. The fields are package-private and only smallUrl has a getter, yet all of them reach the
 * signature, because Gson reads fields directly.
 */
package com.callalin.entity.request;

public class FavoriteRequest extends ApiRequest {
    long fromUid;
    String gifUrl;
    String mp4Url;
    String resId;
    String smallUrl;
    String stillUrl;
    long toUid;

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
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

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

}
