/*
 * Reports a user, pairing the reported user's id, held as a string, with a ReportInfo object.
 */
package com.callalin.entity.request;

import com.callalin.entity.ReportInfo;

public class ReportSomebodyRequest extends ApiRequest {
	private ReportInfo reportInfo;

	private String reporteeUid;

	public ReportInfo getReportInfo() {
		return reportInfo;
	}

	public String getReporteeUid() {
		return reporteeUid;
	}

	public void setReportInfo(ReportInfo reportInfo) {
		this.reportInfo = reportInfo;
	}

	public void setReporteeUid(String reporteeUid) {
		this.reporteeUid = reporteeUid;
	}
}
