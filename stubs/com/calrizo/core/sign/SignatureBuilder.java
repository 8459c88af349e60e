// Stand-in for the ad SDK's signer (the SDK is not rebuilt): it signs nothing and answers an empty string.
package com.calrizo.core.sign;

public class SignatureBuilder {

    public String build(String input) {
        return "";
    }
}
