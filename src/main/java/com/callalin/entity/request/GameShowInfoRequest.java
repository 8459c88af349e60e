/*
 * Adds one channel value string to the shared request fields; it stays null until set.
 */
package com.callalin.entity.request;

public class GameShowInfoRequest extends ApiRequest {

	private String channelValue;

	public String getChannelValue() {
		return channelValue;
	}

	public void setChannelValue(String channelValue) {
		this.channelValue = channelValue;
	}

}
