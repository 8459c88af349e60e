/*
 * Binds the back icon, toolbar title and toolbar of a PatternPreferencesActivity from a root view.
 * Clicks on the back icon and title both go to the activity's onViewClicked. The two clickable
 * views are also kept in fields here, so unbind can detach their listeners after clearing the
 * activity's own fields.
 */
package com.callalin.lock.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PatternPreferencesActivity_ViewBinding implements Unbinder {
  private PatternPreferencesActivity target;

  private View ivBackView;

  private View toolbarTitleView;

  @UiThread
  public PatternPreferencesActivity_ViewBinding(PatternPreferencesActivity target, View source) {
    this.target = target;

    View view;
    // The same looked-up view is reused for the cast and the listener, so the id is resolved only
    // once.
    view = Utils.findRequiredView(source, 2131296774, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, 2131296774, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores clicks arriving right after a handled one, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297415, "field 'toolbarTitle' and method 'onViewClicked'");
    target.toolbarTitle = Utils.castView(view, 2131297415, "field 'toolbarTitle'", TextView.class);
    toolbarTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, 2131297413, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatternPreferencesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;

    // Removing the listeners stops the kept views from holding the anonymous listeners, which
    // capture target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    toolbarTitleView.setOnClickListener(null);
    toolbarTitleView = null;
  }
}
