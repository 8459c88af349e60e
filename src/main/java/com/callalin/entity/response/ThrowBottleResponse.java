/*
 * Counts of throws and picks left. timesLeft is read through getThrowTimesLeft.
 */
package com.callalin.entity.response;

public class ThrowBottleResponse {
    /**
     * Has no setter, so it stays 0 unless it is written from inside the package.
     */
    int pickTimesLeft;
    int timesLeft;

    public int getPickTimesLeft() {
        return pickTimesLeft;
    }

    public int getThrowTimesLeft() {
        return timesLeft;
    }

    public void setTimesLeft(int timesLeft) {
        this.timesLeft = timesLeft;
    }
}
