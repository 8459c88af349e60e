/*
 * Abstract data binding base that holds final references to four views: IndicatorDots, an
 * ImageView, a PinLockView and a CustomTextView. It declares no variables, so these fields are set
 * once by the constructor and never changed.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.callalin.wiget.CustomTextView;

public abstract class LayoutDirectoryLockBinding extends ViewDataBinding {

    public final IndicatorDots indicatorDots;
    public final ImageView ivFingerPrint;
    public final PinLockView pinLockView;
    public final CustomTextView tvHint;

    /**
     * Subclasses locate the views and pass them in; the first three arguments go to
     * ViewDataBinding unchanged.
     */
    protected LayoutDirectoryLockBinding(Object _bindingComponent, View _root, int _localFieldCount, IndicatorDots indicatorDots, ImageView ivFingerPrint, PinLockView pinLockView, CustomTextView tvHint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicatorDots = indicatorDots;
        this.ivFingerPrint = ivFingerPrint;
        this.pinLockView = pinLockView;
        this.tvHint = tvHint;
    }

}
