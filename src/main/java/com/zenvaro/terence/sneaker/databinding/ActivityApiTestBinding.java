/*
 * Abstract binding for the API test screen: a subclass looks up the buttons and passes them to the
 * constructor, which keeps them in final fields. The activity variable is set through setActivity
 * and kept in a protected field for the subclass's use.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callalin.activities.test.ApiTestActivity;

/**
 * Holds the seven buttons of the API test screen and its activity variable.
 */
public abstract class ActivityApiTestBinding extends ViewDataBinding {
    // views
    @NonNull
    public final Button btnPick;

    @NonNull
    public final Button btnThrowBottle;

    @NonNull
    public final Button btnUnzipFile;

    @NonNull
    public final Button btnValueAnimator;

    @NonNull
    public final Button btnWxPay;

    @NonNull
    public final Button btnZipFile;

    @NonNull
    public final Button loginChat;

    /**
     * Null until setActivity is called, and setActivity also accepts null.
     */
    protected ApiTestActivity activity;

    // The subclass passes the buttons in this order, alphabetical by field name.
    protected ActivityApiTestBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnPick
        , Button btnThrowBottle
        , Button btnUnzipFile
        , Button btnValueAnimator
        , Button btnWxPay
        , Button btnZipFile
        , Button loginChat
        ) {
        // No button may be null, as the field annotations require.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPick = btnPick;
        this.btnThrowBottle = btnThrowBottle;
        this.btnUnzipFile = btnUnzipFile;
        this.btnValueAnimator = btnValueAnimator;
        this.btnWxPay = btnWxPay;
        this.btnZipFile = btnZipFile;
        this.loginChat = loginChat;
    }

    /**
     * Abstract here; the subclass decides how the value reaches the protected field.
     */
    public abstract void setActivity(@Nullable ApiTestActivity activity);
}
