/*
 * Request that changes the user's nickname, added to the common ApiRequest fields.
 */
package com.callalin.entity.request;

public class UpdateNicknameRequest extends ApiRequest {
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
