/*
 * Binds DirectoryDetailActivity's view fields and click handling. The constructor finds each
 * required view in the given root and assigns it to the activity. For eight views it also installs
 * a debouncing listener that forwards the click to the activity's single onViewClicked method.
 * References to those eight clickable views are kept in this object so that unbind can detach
 * their listeners after it nulls the activity's view fields. Binding is marked for the UI thread,
 * and unbind may be called only once.
 */
package com.callalin.activities.dir;

import android.view.View;
import android.widget.FrameLayout;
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.zenvaro.terence.sneaker.R;
import com.nightonke.boommenu.BoomMenuButton;
import com.callalin.wiget.CustomTextView;

public class DirectoryDetailActivity_ViewBinding implements Unbinder {
    private DirectoryDetailActivity target;

    /**
     * Clickable views kept only so unbind can remove their listeners; each is set in the
     * constructor together with its listener.
     */
    private View ibExitEditView;
    private View tvUnlockView;
    private View tvMoveView;
    private View tvDeleteView;
    private View ivShareView;
    private View ivBackView;
    private View ivCloudView;
    private View layoutClickView;

    @UiThread
    public DirectoryDetailActivity_ViewBinding(DirectoryDetailActivity target, View view) {
        this.target = target;

        // If a required view is missing, the exception leaves the fields assigned before it set
        // and the rest unset.
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.expandedImage = Utils.findRequiredViewAsType(view, R.id.expanded_image, "field 'expandedImage'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(view, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        target.appBar = Utils.findRequiredViewAsType(view, R.id.appBar, "field 'appBar'", AppBarLayout.class);
        target.bmb = Utils.findRequiredViewAsType(view, R.id.bmb, "field 'bmb'", BoomMenuButton.class);

        // Clickable views are found untyped first and then cast, so the same View can get the
        // listener; the lookup message names both the field and onViewClicked for a missing-view
        // error.
        View viewExitEdit = Utils.findRequiredView(view, R.id.ibExitEdit, "field 'ibExitEdit' and method 'onViewClicked'");
        target.ibExitEdit = Utils.castView(viewExitEdit, R.id.ibExitEdit, "field 'ibExitEdit'", ImageButton.class);
        ibExitEditView = viewExitEdit;
        // The debouncing listener filters out rapid repeated clicks before calling doClick. Every
        // listener here passes the clicked view on, so onViewClicked must tell the views apart by
        // their id.
        viewExitEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewExitEdit) {
                // The parameter shadows the local of the same name but is the same clicked view.
                target.onViewClicked(viewExitEdit);
            }
        });

        // tvCount is bound as the project's CustomTextView, so the layout must use that class for
        // this id or the typed lookup throws.
        target.tvCount = Utils.findRequiredViewAsType(view, R.id.tvCount, "field 'tvCount'", CustomTextView.class);
        target.layoutHint = Utils.findRequiredViewAsType(view, R.id.layoutHint, "field 'layoutHint'", RelativeLayout.class);

        View viewUnlock = Utils.findRequiredView(view, R.id.tvUnlock, "field 'tvUnlock' and method 'onViewClicked'");
        target.tvUnlock = Utils.castView(viewUnlock, R.id.tvUnlock, "field 'tvUnlock'", TextView.class);
        tvUnlockView = viewUnlock;
        viewUnlock.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewUnlock) {
                target.onViewClicked(viewUnlock);
            }
        });

        // tvUnlock, tvMove, tvDelete and ivShare follow the same pattern as ibExitEdit: found,
        // cast, kept in its own field and given a forwarding listener.
        View viewMove = Utils.findRequiredView(view, R.id.tvMove, "field 'tvMove' and method 'onViewClicked'");
        target.tvMove = Utils.castView(viewMove, R.id.tvMove, "field 'tvMove'", TextView.class);
        tvMoveView = viewMove;
        viewMove.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewMove) {
                target.onViewClicked(viewMove);
            }
        });

        View viewDelete = Utils.findRequiredView(view, R.id.tvDelete, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = Utils.castView(viewDelete, R.id.tvDelete, "field 'tvDelete'", TextView.class);
        tvDeleteView = viewDelete;
        viewDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewDelete) {
                target.onViewClicked(viewDelete);
            }
        });

        View viewShare = Utils.findRequiredView(view, R.id.ivShare, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = Utils.castView(viewShare, R.id.ivShare, "field 'ivShare'", ImageView.class);
        ivShareView = viewShare;
        viewShare.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewShare) {
                target.onViewClicked(viewShare);
            }
        });

        target.layoutAction = Utils.findRequiredViewAsType(view, 2131296817, "field 'layoutAction'", RelativeLayout.class);
        target.cbSelectAll = Utils.findRequiredViewAsType(view, R.id.cbSelectAll, "field 'cbSelectAll'", MaterialCheckBox.class);
        target.tvState = Utils.findRequiredViewAsType(view, R.id.tvState, "field 'tvState'", TextView.class);

        View viewBack = Utils.findRequiredView(view, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(viewBack, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackView = viewBack;
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewBack) {
                target.onViewClicked(viewBack);
            }
        });

        View viewCloud = Utils.findRequiredView(view, R.id.ivCloud, "field 'ivCloud' and method 'onViewClicked'");
        target.ivCloud = Utils.castView(viewCloud, R.id.ivCloud, "field 'ivCloud'", ImageView.class);
        ivCloudView = viewCloud;
        viewCloud.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewCloud) {
                target.onViewClicked(viewCloud);
            }
        });

        target.layoutBmb = Utils.findRequiredViewAsType(view, R.id.layoutBmb, "field 'layoutBmb'", FrameLayout.class);
        target.tvLoading = Utils.findRequiredViewAsType(view, R.id.tvLoading, "field 'tvLoading'", TextView.class);

        // This view is only clicked, never stored on the activity, so it has no field to null in
        // unbind; only its listener is removed there.
        View viewClick = Utils.findRequiredView(view, 2131296745, "method 'onViewClicked'");
        layoutClickView = viewClick;
        viewClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewClick) {
                target.onViewClicked(viewClick);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and clearing the field first makes a second unbind throw
        // instead of nulling the fields again.
        DirectoryDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // All twenty activity view fields are nulled, so the activity no longer refers to these
        // views after unbinding.
        target.recyclerView = null;
        target.expandedImage = null;
        target.toolbar = null;
        target.toolbarLayout = null;
        target.appBar = null;
        target.bmb = null;
        target.ibExitEdit = null;
        target.tvCount = null;
        target.layoutHint = null;
        target.tvUnlock = null;
        target.tvMove = null;
        target.tvDelete = null;
        target.ivShare = null;
        target.layoutAction = null;
        target.cbSelectAll = null;
        target.tvState = null;
        target.ivBack = null;
        target.ivCloud = null;
        target.layoutBmb = null;
        target.tvLoading = null;

        // Removing each listener matters because the anonymous listeners capture the activity;
        // without this the views would keep the activity reachable through them. The stored views
        // are then nulled too.
        ibExitEditView.setOnClickListener(null);
        ibExitEditView = null;
        tvUnlockView.setOnClickListener(null);
        tvUnlockView = null;
        tvMoveView.setOnClickListener(null);
        tvMoveView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
        ivShareView.setOnClickListener(null);
        ivShareView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivCloudView.setOnClickListener(null);
        ivCloudView = null;
        layoutClickView.setOnClickListener(null);
        layoutClickView = null;
    }
}
