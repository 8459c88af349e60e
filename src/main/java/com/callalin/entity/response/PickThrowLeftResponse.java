/*
 * Two counters of actions left, one for picking and one for throwing. Both are 0 until set, and
 * the setters accept any int, negative values included.
 */
package com.callalin.entity.response;

public class PickThrowLeftResponse {
    private int pickLeftTime;
    private int throwLeftTime;

    public int getPickLeftTime() {
        return pickLeftTime;
    }

    public int getThrowLeftTime() {
        return throwLeftTime;
    }

    public void setPickLeftTime(int pickLeftTime) {
        this.pickLeftTime = pickLeftTime;
    }

    public void setThrowLeftTime(int throwLeftTime) {
        this.throwLeftTime = throwLeftTime;
    }
}
