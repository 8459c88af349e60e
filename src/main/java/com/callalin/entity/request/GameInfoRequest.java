/*
 * Sends a single night flag with the shared request fields.
 */
package com.callalin.entity.request;

public class GameInfoRequest extends ApiRequest {

	private boolean isNight;

	public boolean isNight() {
		return isNight;
	}

	public void setNight(boolean isNight) {
		this.isNight = isNight;

	}
}
