/*
 * Declares the view references and the activity variable of the recycler-bin screen's binding. A
 * subclass supplies each view through the protected constructor, which only stores them in final
 * public fields. The toolbar arrives as its own nested LayoutToolBarBinding rather than as a plain
 * view.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.callalin.activities.recylerbin.RecyclerBinActivity;
import com.callalin.wiget.CustomTextView;

public abstract class ActivityRecyclerBinBinding extends ViewDataBinding {


    /**
     * Bound variable, written by the subclass when setVariable receives id 1.
     */
    protected RecyclerBinActivity activity;
    public final MaterialCheckBox cbSelectAll;
    public final ImageButton ibExitEdit;
    public final RelativeLayout layoutAction;
    public final LinearLayout layoutContent;
    public final RelativeLayout layoutHint;
    public final RecyclerView recyclerView;
    /**
     * Binding of the included toolbar layout, so its views are reached through this object and not
     * directly.
     */
    public final LayoutToolBarBinding layoutToolBar;
    public final CustomTextView tvCount;
    public final TextView tvDelete;
    public final TextView tvRecover;
    public final CustomTextView tvState;
    /**
     * The local field count tells the base class how many observed fields to track; the shown
     * subclass passes 1, for the toolbar binding.
     */
    protected ActivityRecyclerBinBinding(Object bindingComponent, View root, int localFieldCount,
            MaterialCheckBox cbSelectAll, ImageButton ibExitEdit, RelativeLayout layoutAction,
            LinearLayout layoutContent, RelativeLayout layoutHint, RecyclerView recyclerView,
            LayoutToolBarBinding layoutToolBar, CustomTextView tvCount, TextView tvDelete,
            TextView tvRecover, CustomTextView tvState) {
        super(bindingComponent, root, localFieldCount);
        this.cbSelectAll = cbSelectAll;
        this.ibExitEdit = ibExitEdit;
        this.layoutAction = layoutAction;
        this.layoutContent = layoutContent;
        this.layoutHint = layoutHint;
        this.recyclerView = recyclerView;
        this.layoutToolBar = layoutToolBar;
        this.tvCount = tvCount;
        this.tvDelete = tvDelete;
        this.tvRecover = tvRecover;
        this.tvState = tvState;
    }
}
