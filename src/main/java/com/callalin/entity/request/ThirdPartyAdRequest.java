/*
 * Takes its channel name only through the constructor and holds it in a public field.
 */
package com.callalin.entity.request;

public class ThirdPartyAdRequest extends ApiRequest {

	public String channelName;

	public ThirdPartyAdRequest(String cn) {
		channelName = cn;
	}
}
