/*
 * Reply to an image upload: the url the new avatar can be loaded from.
 */
package com.callalin.entity.response;

public class UploadImageResp {
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
