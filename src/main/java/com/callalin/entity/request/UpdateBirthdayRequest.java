/*
 * Request that changes the user's birthday: one string field added to the common ApiRequest
 * fields.
 */
package com.callalin.entity.request;

/**
 * The birthday is sent as the text the user picked; nothing here parses it.
 */
public class UpdateBirthdayRequest extends ApiRequest {
    private String birthday;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
