/*
 * Asks for premium types, filtered by queryType, on top of the common ApiRequest fields.
 */
package com.callalin.entity.request;

/**
 * queryType 3 asks for the free-trial types; 0 when unset.
 */
public class PremiumTypeRequest extends ApiRequest {
    private int queryType;

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }
}
