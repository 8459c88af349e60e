/*
 * Butter Knife binding for SystemDirPickerActivity. It finds six required views, sends clicks on
 * the back icon and on the title through debouncing listeners to onViewClicked, and stores both
 * clickable views so unbind can detach them. unbind clears the fields and the listeners, and
 * throws on a second call.
 */
package com.callalin.activities.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvaro.terence.sneaker.R;

public class SystemDirPickerActivity_ViewBinding implements Unbinder {
  private SystemDirPickerActivity target;

  /**
   * Kept only so unbind can remove the listener attached to this view.
   */
  private View iconBackView;

  private View tvTitleView;

  @UiThread
  public SystemDirPickerActivity_ViewBinding(SystemDirPickerActivity target, View source) {
    this.target = target;

    View view;
    // The back icon is looked up as a plain view first, then cast to ImageView, so one reference
    // serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.icon_back, "field 'iconBack' and method 'onViewClicked'");
    target.iconBack = Utils.castView(view, R.id.icon_back, "field 'iconBack'", ImageView.class);
    iconBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title text is clickable too and goes to the same onViewClicked handler as the back icon.
    view = Utils.findRequiredView(source, R.id.toolbar_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lvDirectory = Utils.findRequiredViewAsType(source, R.id.lvDirectory, "field 'lvDirectory'", ListView.class);
    // rootView is bound with no type check, so any view class under root_view is accepted.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemDirPickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconBack = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.lvDirectory = null;
    target.rootView = null;
    target.tvState = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // callbacks.
    iconBackView.setOnClickListener(null);
    iconBackView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
  }
}
