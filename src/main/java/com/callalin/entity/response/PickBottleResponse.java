/*
 * Result of picking a bottle: the picked BottleInfo, which is null until set, and an int count of
 * picks left.
 */
package com.callalin.entity.response;

public class PickBottleResponse {
    /**
     * Package-private fields, so code in this package can read and write them without the
     * accessors.
     */
    BottleInfo bottleInfo;
    int timesLeft;

    public BottleInfo getBottleInfo() {
        return bottleInfo;
    }

    public int getTimesLeft() {
        return timesLeft;
    }

    public void setBottleInfo(BottleInfo bottleInfo) {
        this.bottleInfo = bottleInfo;
    }

    public void setTimesLeft(int timesLeft) {
        this.timesLeft = timesLeft;
    }
}
