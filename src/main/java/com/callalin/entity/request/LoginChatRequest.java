/*
 * Adds no fields, so only the shared ApiRequest fields are sent.
 */
package com.callalin.entity.request;

public class LoginChatRequest extends ApiRequest {
}
