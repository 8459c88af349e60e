/*
 * Connects a CheckCodeActivity to its toolbar, two input fields and four clickable views; the
 * activity's ButterKnife.bind(this) call constructs this class. Every click goes through one
 * debounced path to onViewClicked(View), where the activity branches on view id. The constructor
 * fills the fields in the same pass that attaches the listeners. unbind() clears all seven fields,
 * removes the four listeners and refuses to run twice.
 */
package com.callalin.activities.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callalin.wiget.CustomEditText;
import com.callalin.wiget.CustomTextView;

public class CheckCodeActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); the repeat-call check tests for that null.
     */
    private CheckCodeActivity target;
    /**
     * The four clickable views are kept here so their listeners can still be removed after the
     * activity's fields are cleared.
     */
    private View tvSendView;
    private View tvNextView;
    private View ivBackView;
    private View toolbarTitleView;

    @UiThread
    public CheckCodeActivity_ViewBinding(final CheckCodeActivity target, View source) {
        this.target = target;

        View view;
        int viewId;

        // A lookup without a listener throws IllegalStateException, naming the field, if the id is
        // missing or the view is not a Toolbar or CustomEditText.
        target.toolbar = Utils.findRequiredViewAsType(source, 2131297413, "field 'toolbar'", Toolbar.class);
        target.etMobile = Utils.findRequiredViewAsType(source, 2131296623, "field 'etMobile'", CustomEditText.class);
        target.etCheckCode = Utils.findRequiredViewAsType(source, 2131296621, "field 'etCheckCode'", CustomEditText.class);
        viewId = 2131297599;
        view = Utils.findRequiredView(source, viewId, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view, viewId, "field 'tvSend'", CustomTextView.class);
        tvSendView = view;
        // DebouncingOnClickListener filters out rapid repeated taps, so a double tap does not
        // reach onViewClicked twice and send two code requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewId = 2131297589;
        view = Utils.findRequiredView(source, viewId, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, viewId, "field 'tvNext'", CustomTextView.class);
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewId = 2131296774;
        view = Utils.findRequiredView(source, viewId, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, viewId, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The title also receives clicks, and the activity handles them the same way as the back
        // icon.
        viewId = 2131297415;
        view = Utils.findRequiredView(source, viewId, "field 'toolbarTitle' and method 'onViewClicked'");
        target.toolbarTitle = Utils.castView(view, viewId, "field 'toolbarTitle'", TextView.class);
        toolbarTitleView = view;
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
        CheckCodeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Fields are cleared before listeners, which is why the views below are read from this
        // binding's own references.
        target.toolbar = null;
        target.etMobile = null;
        target.etCheckCode = null;
        target.tvSend = null;
        target.tvNext = null;
        target.ivBack = null;
        target.toolbarTitle = null;

        tvSendView.setOnClickListener(null);
        tvSendView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        toolbarTitleView.setOnClickListener(null);
        toolbarTitleView = null;

    }
}
