package com.callalin.entity.request;

/**
 * Carries only the common ApiRequest fields.
 */
public class PickBottleRequest extends ApiRequest {
}
