/*
 * Request body that adds a string chat user id to whatever ApiRequest already carries.
 */
package com.callalin.entity.request;

public class ViewProfileByChatIdRequest extends ApiRequest {
    private String chatUserId;

    public String getChatUserId() {
        return chatUserId;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }
}
