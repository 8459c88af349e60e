package com.callalin.entity.request;

/**
 * Carries only the common ApiRequest fields.
 */
public class OneKeyLoginRequest extends ApiRequest {
}
