/*
 * Holds on/off flags for ads and for image and word censoring, each with a getter and a setter.
 */
package com.callalin.entity.response;

public class CommonConfigResponse {
    /**
     * The two ad flags and isShowPlpAd are public, so code can change them without the setters.
     * The censor flags are private.
     */
    public boolean isAdOpen;
    public boolean isAdRetryOpen;
    private boolean isNeedCensorImage;
    private boolean isNeedCensorWord;
    /**
     * The only flag whose default is true; it stays true until something sets it otherwise.
     */
    public boolean isShowPlpAd = true;

    public boolean isAdOpen() {
        return isAdOpen;
    }

    public boolean isAdRetryOpen() {
        return isAdRetryOpen;
    }

    public boolean isNeedCensorImage() {
        return isNeedCensorImage;
    }

    public boolean isNeedCensorWord() {
        return isNeedCensorWord;
    }

    public boolean isShowPlpAd() {
        return isShowPlpAd;
    }

    public void setAdOpen(boolean isAdOpen) {
        this.isAdOpen = isAdOpen;
    }

    public void setAdRetryOpen(boolean isAdRetryOpen) {
        this.isAdRetryOpen = isAdRetryOpen;
    }

    public void setNeedCensorImage(boolean isNeedCensorImage) {
        this.isNeedCensorImage = isNeedCensorImage;
    }

    public void setNeedCensorWord(boolean isNeedCensorWord) {
        this.isNeedCensorWord = isNeedCensorWord;
    }

    public void setShowPlpAd(boolean isShowPlpAd) {
        this.isShowPlpAd = isShowPlpAd;
    }
}
