/*
 * Abstract data-binding base for a fragment layout, exposing its RecyclerView and RelativeLayout
 * toolbar as public final fields that the subclass constructor sets once, and passing the local
 * field count on to ViewDataBinding.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentFunctionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout toolbar;

  protected FragmentFunctionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, RelativeLayout toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
}
