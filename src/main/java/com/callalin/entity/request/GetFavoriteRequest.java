/*
 * Adds no fields, so it sends only the shared ApiRequest fields.
 */
package com.callalin.entity.request;

public class GetFavoriteRequest extends ApiRequest {
}
