/*
 * Binds a RequestSdCardWritePermissionActivity to its hint text, image and OK button, and forwards
 * debounced OK-button taps to the activity's no-argument onViewClicked(); unbind() clears those
 * three fields and the listener, and throws if called twice.
 */
package com.callalin.activities.permission;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callalin.wiget.CustomTextView;

public class RequestSdCardWritePermissionActivity_ViewBinding implements Unbinder {
    private RequestSdCardWritePermissionActivity target;
    private View btnOkView;

    @UiThread
    public RequestSdCardWritePermissionActivity_ViewBinding(final RequestSdCardWritePermissionActivity target, View source) {
        this.target = target;

        target.tvHint = Utils.findRequiredViewAsType(source, 2131297580, "field 'tvHint'", CustomTextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, 2131296788, "field 'ivImage'", ImageView.class);
        View view;
        // The button is looked up once as a plain View, so the same reference fills btnOk after a
        // type check and is kept so its listener can be removed later.
        view = Utils.findRequiredView(source, 2131296449, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = Utils.castView(view, 2131296449, "field 'btnOk'", Button.class);
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RequestSdCardWritePermissionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvHint = null;
        target.ivImage = null;
        target.btnOk = null;
        // Detaching the listener releases the reference to the activity that it captured.
        btnOkView.setOnClickListener(null);
        btnOkView = null;

    }
}
