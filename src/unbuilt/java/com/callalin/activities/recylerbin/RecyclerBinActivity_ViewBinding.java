/*
 * Wires a RecyclerBinActivity to its layout through twelve view fields, five of which also receive
 * debounced clicks that all go to onViewClicked(View). The constructor looks up each view by id
 * and checks its type, throwing IllegalStateException that names the field if a view is missing or
 * of the wrong class. unbind() may run only once; it clears every field on the activity and
 * detaches the five listeners, so the views no longer hold the activity.
 */
package com.callalin.activities.recylerbin;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.callalin.wiget.CustomTextView;

public class RecyclerBinActivity_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind(), so a later call sees null and throws.
     */
    private RecyclerBinActivity target;
    /**
     * One reference for each clickable view, used only to remove its listener in unbind().
     */
    private View toolbarTitleView;
    private View ibExitEditView;
    private View tvRecoverView;
    private View tvDeleteView;
    private View ivBackView;

    @UiThread
    public RecyclerBinActivity_ViewBinding(final RecyclerBinActivity target, View source) {
        this.target = target;


        View view;
        int viewId;
        viewId = 2131297415;
        // For clickable views, findRequiredView plus castView lets one looked-up View fill the
        // field and also carry the listener.
        view = Utils.findRequiredView(source, viewId, "field 'toolbarTitle' and method 'onViewClicked'");
        target.toolbarTitle = Utils.castView(view, viewId, "field 'toolbarTitle'", TextView.class);
        toolbarTitleView = view;
        // Each anonymous listener captures target, which is why unbind() must detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, 2131297413, "field 'toolbar'", Toolbar.class);
        viewId = 2131296687;
        view = Utils.findRequiredView(source, viewId, "field 'ibExitEdit' and method 'onViewClicked'");
        target.ibExitEdit = Utils.castView(view, viewId, "field 'ibExitEdit'", ImageButton.class);
        ibExitEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The counter, select-all checkbox, hint layout and list are bound as fields only; this
        // class attaches no click handling to them.
        target.tvCount = Utils.findRequiredViewAsType(source, 2131297562, "field 'tvCount'", CustomTextView.class);
        target.cbSelectAll = Utils.findRequiredViewAsType(source, 2131296525, "field 'cbSelectAll'", MaterialCheckBox.class);
        target.layoutHint = Utils.findRequiredViewAsType(source, 2131296871, "field 'layoutHint'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131297066, "field 'recyclerView'", RecyclerView.class);
        viewId = 2131297513;
        // Recover and delete share onViewClicked(View) with the navigation views, so the activity
        // must tell them apart by id.
        view = Utils.findRequiredView(source, viewId, "field 'tvRecover' and method 'onViewClicked'");
        target.tvRecover = Utils.castView(view, viewId, "field 'tvRecover'", TextView.class);
        tvRecoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewId = 2131297462;
        view = Utils.findRequiredView(source, viewId, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = Utils.castView(view, viewId, "field 'tvDelete'", TextView.class);
        tvDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Lookup order matters only for which missing view is reported first, because the first
        // failed lookup throws.
        target.layoutAction = Utils.findRequiredViewAsType(source, 2131296855, "field 'layoutAction'", RelativeLayout.class);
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
        // Bound last, as a field only, with no listener.
        target.tvState = Utils.findRequiredViewAsType(source, 2131297601, "field 'tvState'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecyclerBinActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing every view field means the activity no longer references its views after
        // unbind.
        target.toolbarTitle = null;
        target.toolbar = null;
        target.ibExitEdit = null;
        target.tvCount = null;
        target.cbSelectAll = null;
        target.layoutHint = null;
        target.recyclerView = null;
        target.tvRecover = null;
        target.tvDelete = null;
        target.layoutAction = null;
        target.ivBack = null;
        target.tvState = null;

        // Listeners are removed through the saved views because the activity's fields were already
        // cleared above.
        toolbarTitleView.setOnClickListener(null);
        toolbarTitleView = null;
        ibExitEditView.setOnClickListener(null);
        ibExitEditView = null;
        tvRecoverView.setOnClickListener(null);
        tvRecoverView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;

    }
}
