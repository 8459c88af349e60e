/*
 * Holds one comment on a file resource: its id, text, creation date, author id, avatar and
 * nickname, like count, resource id and owner uid. The nickname is stored raw but handed out
 * masked.
 */
package com.callalin.entity;

import util.AppUtils;

public class Comment {
    // 评论ID
    private int commentId;
    // 用户发表评论内容
    String content;
    // 评论发表时间
    String createdDate;
    // 评论人ID
    int fromUid;
    // 评论人头像
    String fromUidAvatar;
    // 评论人昵称
    String fromUidNickName;
    // 点赞数量
    int likeCount;
    // 评论文件资源ID
    String resId;
    // 文件所属人UID
    int toUid;

    public int getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getFromUid() {
        return fromUid;
    }

    public String getFromUidAvatar() {
        return fromUidAvatar;
    }

    /**
     * Runs AppUtils.maskPhoneOrEmail on every call, so the raw value given to setFromUidNickName
     * is never returned through this getter.
     */
    public String getFromUidNickName() {
        return AppUtils.maskPhoneOrEmail(fromUidNickName);
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getResId() {
        return resId;
    }

    public int getToUid() {
        return toUid;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public void setFromUidAvatar(String fromUidAvatar) {
        this.fromUidAvatar = fromUidAvatar;
    }

    /**
     * Stores the nickname unchanged; masking happens only when reading it back.
     */
    public void setFromUidNickName(String fromUidNickName) {
        this.fromUidNickName = fromUidNickName;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }
}
