/*
 * Abstract holder for the album detail screen: its subclass finds twenty-one views and hands them
 * to the constructor, which stores each one in a final public field so the activity can use them
 * without lookups. Several fields are named differently from the ids they come from, so searching
 * the layout by field name fails for those.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the album detail layout. It declares no variables. Field names are the ones
 * DirectoryDetailActivity uses; the comments give the view id each one is bound from.
 */
public abstract class ActivityDirectoryDetailBinding extends ViewDataBinding {
    // views
    // R.id.appBar
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    // R.id.bmb
    public final com.nightonke.boommenu.BoomMenuButton boomMenu;
    /**
     * No id note here; its slot, between bmb and expandedImage in sorted id order, fits an id
     * named like the field.
     */
    public final com.google.android.material.checkbox.MaterialCheckBox cbSelectAll;
    // R.id.expandedImage
    public final android.widget.ImageView ivCover;
    public final android.widget.ImageButton ibExitEdit;
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivCloud;
    public final android.widget.ImageView ivEdit;
    // R.id.ivShare
    public final android.widget.ImageView ivAction;
    // R.id.layoutAction
    public final android.widget.RelativeLayout layoutActions;
    // R.id.layoutBmb
    public final android.widget.FrameLayout headerContent;
    // R.id.layoutHint
    public final android.widget.RelativeLayout selectionBar;
    /**
     * recyclerView and toolbar carry no note either; their slots sit between layoutHint and
     * toolbarLayout, as the sorted id order requires.
     */
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final androidx.appcompat.widget.Toolbar toolbar;
    // R.id.toolbarLayout
    public final com.google.android.material.appbar.CollapsingToolbarLayout toolbarContainer;
    // R.id.tvCount
    public final com.callalin.wiget.CustomTextView tvSelectedCount;
    public final android.widget.TextView tvDelete;
    // R.id.tvLoading
    public final android.widget.TextView loadMoreView;
    public final android.widget.TextView tvMove;
    // R.id.tvState
    public final com.callalin.wiget.CustomTextView tvHint;
    public final android.widget.TextView tvUnlock;

    /**
     * Arguments come in alphabetical order of the view ids, not of the field names: ivAction, from
     * ivShare, follows ivEdit, and loadMoreView, from tvLoading, comes between tvDelete and
     * tvMove. Adding a view shifts every later position, so the subclass's call must change with
     * it.
     */
    protected ActivityDirectoryDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarLayout
        , com.nightonke.boommenu.BoomMenuButton boomMenu
        , com.google.android.material.checkbox.MaterialCheckBox cbSelectAll
        , android.widget.ImageView ivCover
        , android.widget.ImageButton ibExitEdit
        , android.widget.ImageView ivBack
        , android.widget.ImageView ivCloud
        , android.widget.ImageView ivEdit
        , android.widget.ImageView ivAction
        , android.widget.RelativeLayout layoutActions
        , android.widget.FrameLayout headerContent
        , android.widget.RelativeLayout selectionBar
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.appcompat.widget.Toolbar toolbar
        , com.google.android.material.appbar.CollapsingToolbarLayout toolbarContainer
        , com.callalin.wiget.CustomTextView tvSelectedCount
        , android.widget.TextView tvDelete
        , android.widget.TextView loadMoreView
        , android.widget.TextView tvMove
        , com.callalin.wiget.CustomTextView tvHint
        , android.widget.TextView tvUnlock
        ) {
        // The local field count is passed on unchanged, and no view argument is checked for null
        // here.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.boomMenu = boomMenu;
        this.cbSelectAll = cbSelectAll;
        this.ivCover = ivCover;
        this.ibExitEdit = ibExitEdit;
        this.ivBack = ivBack;
        this.ivCloud = ivCloud;
        this.ivEdit = ivEdit;
        this.ivAction = ivAction;
        this.layoutActions = layoutActions;
        this.headerContent = headerContent;
        this.selectionBar = selectionBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.toolbarContainer = toolbarContainer;
        this.tvSelectedCount = tvSelectedCount;
        this.tvDelete = tvDelete;
        this.loadMoreView = loadMoreView;
        this.tvMove = tvMove;
        this.tvHint = tvHint;
        this.tvUnlock = tvUnlock;
    }
}
