/*
 * Holds the state and the description returned for a premium order query.
 */
package com.callalin.entity.response;

public class QueryPremiumOrderResp {
    private String state;
    private String stateDesc;

    public String getState() {
        return state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    /**
     * True only when state equals "SUCCESS" ignoring case, e.g. "success"; a null or any other
     * state gives false.
     */
    public boolean isSuccess() {
        return "SUCCESS".equalsIgnoreCase(state);
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }
}
