/*
 * Request body that adds the numeric user id of the profile to view to the fields inherited from
 * ApiRequest.
 */
package com.callalin.entity.request;

public class ViewProfileRequest extends ApiRequest {
    private long viewUserId;

    public long getViewUserId() {
        return viewUserId;
    }

    public void setViewUserId(long viewUserId) {
        this.viewUserId = viewUserId;
    }
}
