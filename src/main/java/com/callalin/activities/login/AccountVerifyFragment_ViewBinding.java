/*
 * Connects an AccountVerifyFragment to the views of its layout and sends their clicks back to it.
 * The constructor looks up each required view inside source and stores it in the fragment's
 * fields. It attaches a debounced listener to the back layout, the resend text and the cancel
 * text, and all three call the same onViewClicked(View), so the fragment tells them apart by view
 * id. unbind() undoes this once: it clears the fragment's fields and detaches the three listeners,
 * and a second call throws.
 */
package com.callalin.activities.login;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.zenvaro.terence.sneaker.R;
import com.callalin.wiget.CustomTextView;

public class AccountVerifyFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind(); a null value here marks the bindings as already cleared.
     */
    private AccountVerifyFragment target;
    /**
     * These views are kept only so unbind() can detach the listeners set on them; extraActionView
     * has no matching field on the fragment.
     */
    private View layoutBackView;
    private View tvReSendView;
    private View extraActionView;

    @UiThread
    public AccountVerifyFragment_ViewBinding(final AccountVerifyFragment target, View source) {
        this.target = target;

        int viewId;
        View view;
        viewId = 2131296860;
        // Throws IllegalStateException with this description if the layout lacks the id, so a
        // layout change fails at bind time instead of leaving a null field.
        view = Utils.findRequiredView(source, viewId, "field 'layoutBack' and method 'onViewClicked'");
        target.layoutBack = Utils.castView(view, viewId, "field 'layoutBack'", LinearLayout.class);
        layoutBackView = view;
        // The anonymous listener captures target, so it must be removed in unbind() or the view
        // keeps the fragment reachable.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", CustomTextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", CustomTextView.class);
        target.verificationCodeInput = Utils.findRequiredViewAsType(source, 2131297618, "field 'verificationCodeInput'", VerificationCodeInput.class);
        viewId = R.id.tvReSend;
        view = Utils.findRequiredView(source, viewId, "field 'tvReSend' and method 'onViewClicked'");
        target.tvReSend = Utils.castView(view, viewId, "field 'tvReSend'", CustomTextView.class);
        tvReSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        viewId = R.id.tvCancel;
        // The cancel view is looked up only to receive clicks; no fragment field holds it, so
        // unbind() has no field to clear for it.
        view = Utils.findRequiredView(source, viewId, "method 'onViewClicked'");
        extraActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountVerifyFragment target = this.target;
        // Guards against a second unbind(), since the first one sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.layoutBack = null;
        target.tvTitle = null;
        target.tvHint = null;
        target.verificationCodeInput = null;
        target.tvReSend = null;

        // Removing each listener drops the reference to the fragment that it captured.
        layoutBackView.setOnClickListener(null);
        layoutBackView = null;
        tvReSendView.setOnClickListener(null);
        tvReSendView = null;
        extraActionView.setOnClickListener(null);
        extraActionView = null;

    }
}
