/*
 * Plain data holder for one bottle message: who sent it, a display name and avatar, the message
 * text and its id, and a long timestamp. Every getter returns its field as stored and every setter
 * overwrites it with no checks or defaults. Strings stay null and timeStamp stays 0 until they are
 * set.
 */
package com.callalin.entity.response;

public class BottleInfo {
    private String avatarUrl;
    private String chatMsg;
    /**
     * Separate from userId; both are strings, and neither is derived from the other in this class.
     */
    private String chatUserId;
    private String messageId;
    private String nickName;
    /**
     * Kept as a raw long with no unit conversion, so its unit is whatever the caller passed to the
     * setter.
     */
    private long timeStamp;
    private String userId;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getChatMsg() {
        return chatMsg;
    }

    public String getChatUserId() {
        return chatUserId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getNickName() {
        return nickName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setChatMsg(String chatMsg) {
        this.chatMsg = chatMsg;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
