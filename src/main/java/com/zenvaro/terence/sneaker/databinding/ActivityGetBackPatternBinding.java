/*
 * Exposes the pattern recovery views as public final fields so screens use them directly; the
 * subclass casts each view from its mapped array and hands it in.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Pattern recovery screen (layout-v23): e-mail field, check code field with its send button,
 * the confirm button and two texts.
 */
public abstract class ActivityGetBackPatternBinding extends ViewDataBinding {
    // views
    public final android.widget.Button btnGetCode;
    public final android.widget.Button btnOk;
    public final com.callalin.wiget.CustomEditText etCheckCode;
    public final androidx.appcompat.widget.AppCompatAutoCompleteTextView etEmail;
    public final com.google.android.material.textfield.TextInputLayout layoutEmail;
    public final com.callalin.wiget.CustomTextView tvHint;
    public final com.callalin.wiget.CustomTextView tvQuestion;

    /**
     * Parameters follow the fields' alphabetical order, not layout order, and the subclass must
     * cast its array slots in exactly this sequence.
     */
    protected ActivityGetBackPatternBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnGetCode
        , android.widget.Button btnOk
        , com.callalin.wiget.CustomEditText etCheckCode
        , androidx.appcompat.widget.AppCompatAutoCompleteTextView etEmail
        , com.google.android.material.textfield.TextInputLayout layoutEmail
        , com.callalin.wiget.CustomTextView tvHint
        , com.callalin.wiget.CustomTextView tvQuestion
        ) {
        // The base constructor runs first, so the root is stored before any view field; each field
        // is then set once.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGetCode = btnGetCode;
        this.btnOk = btnOk;
        this.etCheckCode = etCheckCode;
        this.etEmail = etEmail;
        this.layoutEmail = layoutEmail;
        this.tvHint = tvHint;
        this.tvQuestion = tvQuestion;
    }
}
