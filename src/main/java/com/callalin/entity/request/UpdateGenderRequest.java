/*
 * Request that changes the user's gender, held as an int code.
 */
package com.callalin.entity.request;

/**
 * Always signed, as 0 when unset.
 */
public class UpdateGenderRequest extends ApiRequest {
    private int gender;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
