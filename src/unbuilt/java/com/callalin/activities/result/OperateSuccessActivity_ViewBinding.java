/*
 * Binds an OperateSuccessActivity to eight views and forwards debounced clicks on two of them, the
 * toolbar title and tvIKnow, to onViewClicked(View). unbind() clears all eight fields and both
 * listeners, and a second call throws IllegalStateException.
 */
package com.callalin.activities.result;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callalin.wiget.CustomTextView;

public class OperateSuccessActivity_ViewBinding implements Unbinder {
    private OperateSuccessActivity target;
    private View toolbarTitleView;
    /**
     * Only the views given listeners are kept here; the other six can be reached only through the
     * activity's fields.
     */
    private View tvIKnowView;

    @UiThread
    public OperateSuccessActivity_ViewBinding(final OperateSuccessActivity target, View source) {
        this.target = target;

        View view;
        int viewId;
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
        target.toolbar = Utils.findRequiredViewAsType(source, 2131297413, "field 'toolbar'", Toolbar.class);
        target.tvHint = Utils.findRequiredViewAsType(source, 2131297580, "field 'tvHint'", CustomTextView.class);
        target.tvDoNotDelete = Utils.findRequiredViewAsType(source, 2131297566, "field 'tvDoNotDelete'", CustomTextView.class);
        viewId = 2131297581;
        view = Utils.findRequiredView(source, viewId, "field 'tvIKnow' and method 'onViewClicked'");
        // tvIKnow is cast to Button, so a layout that uses a different widget class under this id
        // fails here with IllegalStateException.
        target.tvIKnow = Utils.castView(view, viewId, "field 'tvIKnow'", Button.class);
        tvIKnowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // layoutAlert is taken as a plain View without a type check, so any widget class with this
        // id is accepted.
        target.layoutAlert = Utils.findRequiredView(source, 2131296857, "field 'layoutAlert'");
        // ivBack gets no listener here, unlike the toolbar title, so this class does not route
        // taps on it to onViewClicked.
        target.ivBack = Utils.findRequiredViewAsType(source, 2131296774, "field 'ivBack'", ImageView.class);
        target.adContainer = Utils.findRequiredViewAsType(source, 2131296331, "field 'adContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OperateSuccessActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarTitle = null;
        target.toolbar = null;
        target.tvHint = null;
        target.tvDoNotDelete = null;
        target.tvIKnow = null;
        target.layoutAlert = null;
        target.ivBack = null;
        target.adContainer = null;

        // Detaching both listeners drops the references to the activity that they captured.
        toolbarTitleView.setOnClickListener(null);
        toolbarTitleView = null;
        tvIKnowView.setOnClickListener(null);
        tvIKnowView = null;

    }
}
