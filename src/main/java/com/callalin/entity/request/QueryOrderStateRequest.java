/*
 * Asks the server for the state of one payment order, named by orderId.
 */
package com.callalin.entity.request;

public class QueryOrderStateRequest extends ApiRequest {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
