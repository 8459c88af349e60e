/*
 * Carries one error log string, sent along with the shared fields.
 */
package com.callalin.entity.request;

public class UploadErrorLogRequest extends ApiRequest {

	private String errorLog;

	public String getErrorLog() {
		return errorLog;
	}

	public void setErrorLog(String errorLog) {
		this.errorLog = errorLog;
	}
}
