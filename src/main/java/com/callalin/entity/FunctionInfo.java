/*
 * Item for a mixed list: type selects one of five kinds, from header to ad, and the rest carries
 * text, an icon id, a title, a subtitle and a hot flag.
 */
package com.callalin.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class FunctionInfo {
    public static final int TYPE_HEADER = 1;

    public static final int TYPE_FUNCTION = 2;
    public static final int TYPE_QUESTION = 3;
    public static final int TYPE_EXTERNAL_AD = 4;
    public static final int TYPE_WHISPER_AD = 5;

    public String subTitle;
    public String functionText;
    public String title;

    public int iconId;

    public int type;

    private boolean isHot;

    public FunctionInfo(int type, String functionText, int iconId, String title, String subTitle) {
        this.type = type;
        this.functionText = functionText;
        this.iconId = iconId;
        this.title = title;
        this.subTitle = subTitle;
    }

    /**
     * Equality looks only at functionText through TextUtils.equals, which treats two nulls as
     * equal, so any two items built by the two-argument title constructor compare equal whatever
     * their type or title.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof FunctionInfo)) {
            return false;
        }
        return TextUtils.equals(functionText, ((FunctionInfo) obj).functionText);
    }

    public boolean isHot() {
        return isHot;
    }

    public FunctionInfo(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public FunctionInfo(int type, String functionText, int iconId) {
        this.type = type;
        this.functionText = functionText;
        this.iconId = iconId;
    }

    /**
     * Only this constructor sets isHot; every other path leaves it false.
     */
    public FunctionInfo(int type, String functionText, int iconId, boolean isHot) {
        this.type = type;
        this.functionText = functionText;
        this.iconId = iconId;
        this.isHot = isHot;
    }
}
