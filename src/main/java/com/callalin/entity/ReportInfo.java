/*
 * Holds a report type id and its content text, both strings.
 */
package com.callalin.entity;

import androidx.annotation.NonNull;

public class ReportInfo {

    private String reportTypeId;

    private String reportContent;

    public ReportInfo(String reportTypeId, String reportContent) {
        this.reportTypeId = reportTypeId;
        this.reportContent = reportContent;
    }

    public String getReportContent() {
        return reportContent;
    }

    public String getReportTypeId() {
        return reportTypeId;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public void setReportTypeId(String reportTypeId) {
        this.reportTypeId = reportTypeId;
    }

    @NonNull
    @Override
    public String toString() {
        return reportContent;
    }
}
