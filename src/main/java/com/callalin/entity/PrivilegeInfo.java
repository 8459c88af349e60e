/*
 * Pairs an int drawableId with a text string in two public mutable fields.
 */
package com.callalin.entity;

public class PrivilegeInfo {

        public int drawableId;
        public String text;

    public PrivilegeInfo(int drawableId, String text) {
        this.drawableId = drawableId;
        this.text = text;
    }
}
