/*
 * Mutable result record that a file task fills and its caller reads: code decides success, msg
 * explains a failure, the two paths name the files involved, and three flags tell whether source
 * and destination share a disk and which of them is on an SD card.
 */
package com.callalin.info;

import android.content.Context;
import android.text.TextUtils;

/**
 * Result of one copy, hide, unhide or delete task. Code 0 is success. Negative codes are
 * failures (for example -1002 exception, -1012 not enough space); 1000 asks for SD card access.
 * The code, message and path setters return this, so calls can be chained.
 */
public class CopyInfo {
    private int code;
    private String msg;
    private String srcPath;
    private String destPath;
    private boolean inTheSameDisk;
    private boolean srcOnSdCard;
    private boolean destOnSdCard;

    /**
     * Only code 0 counts as success; positive codes such as 1000 are not success either.
     */
    public boolean isSuccessful() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public CopyInfo setCode(int code) {
        this.code = code;
        return this;
    }

    /**
     * The stored message, usually an exception's; without one, the code is shown.
     */
    public String getMsg(Context context) {
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        return "code " + code;
    }

    public CopyInfo setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public CopyInfo setSrcPath(String srcPath) {
        this.srcPath = srcPath;
        return this;
    }

    public String getDestPath() {
        return destPath;
    }

    public CopyInfo setDestPath(String destPath) {
        this.destPath = destPath;
        return this;
    }

    public boolean isInTheSameDisk() {
        return inTheSameDisk;
    }

    /**
     * The flag setters return void, unlike the code, message and path setters.
     */
    public void setInTheSameDisk(boolean inTheSameDisk) {
        this.inTheSameDisk = inTheSameDisk;
    }

    public boolean isSrcOnSdCard() {
        return srcOnSdCard;
    }

    public void setSrcOnSdCard(boolean srcOnSdCard) {
        this.srcOnSdCard = srcOnSdCard;
    }

    public boolean isDestOnSdCard() {
        return destOnSdCard;
    }

    public void setDestOnSdCard(boolean destOnSdCard) {
        this.destOnSdCard = destOnSdCard;
    }

    @Override
    public String toString() {
        // Lists every field and prints null for strings that were never set.
        return "CopyInfo{code=" + code
                + ", msg=" + msg
                + ", srcPath=" + srcPath
                + ", destPath=" + destPath
                + ", inTheSameDisk=" + inTheSameDisk
                + ", srcOnSdCard=" + srcOnSdCard
                + ", destOnSdCard=" + destOnSdCard + "}";
    }
}
