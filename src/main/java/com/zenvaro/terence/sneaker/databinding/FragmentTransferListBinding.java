/*
 * Abstract data binding base that keeps final references to a RecyclerView, a SmartRefreshLayout
 * and a TextView for one layout, plus two variables, a TransferListFragment and a TransferListVm.
 * The views are fixed once at construction, while the two variables are protected fields that
 * subclasses fill through the abstract setters.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.callalin.activities.transfer.TransferListFragment;
import com.callalin.activities.transfer.TransferListVm;

public abstract class FragmentTransferListBinding extends ViewDataBinding {

    protected TransferListFragment fragment;
    protected TransferListVm vm;
    public final RecyclerView recordList;
    public final SmartRefreshLayout refreshLayout;
    public final TextView tvEmpty;

    /**
     * The subclass passes in views it has already located; the first three arguments go to
     * ViewDataBinding unchanged.
     */
    protected FragmentTransferListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recordList, SmartRefreshLayout refreshLayout, TextView tvEmpty) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recordList = recordList;
        this.refreshLayout = refreshLayout;
        this.tvEmpty = tvEmpty;
    }

    public abstract void setFragment(TransferListFragment fragment);
    public abstract void setVm(TransferListVm vm);

}
