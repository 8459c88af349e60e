/*
 * Request for the config of one product, named by productName, sent with the common ApiRequest
 * fields.
 */
package com.callalin.entity.request;

public class ConfigRequest extends ApiRequest {

    public String productName;

    /**
     * The only constructor. productName is public and can be changed afterwards.
     */
    public ConfigRequest(String productName) {
        this.productName = productName;
    }
}
