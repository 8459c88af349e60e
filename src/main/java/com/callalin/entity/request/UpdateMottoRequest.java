/*
 * Request that changes the user's motto; the motto is null when setMotto was never called.
 */
package com.callalin.entity.request;

public class UpdateMottoRequest extends ApiRequest {
    private String motto;

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }
}
