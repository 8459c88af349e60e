/*
 * Serializable holder of five strings about a platform: its code and name, a contact type and
 * value, and a web URL, each settable and readable with no checks.
 */
package com.callalin.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set changes the computed one and breaks
 * reading older serialized instances.
 */
public class GameInfo implements Serializable {

    private String platform;

    private String platformName;

    private String contactType;

    private String contactInfo;

    private String webUrl;

    public String getContactInfo() {
        return contactInfo;
    }

    public String getContactType() {
        return contactType;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
