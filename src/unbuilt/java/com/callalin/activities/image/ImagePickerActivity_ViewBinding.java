/*
 * Butter Knife binding for ImagePickerActivity. The constructor finds nine required views by id in
 * the source and stores each in the matching activity field, attaching no listeners. unbind clears
 * those fields and throws if it is called a second time.
 */
package com.callalin.activities.image;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvaro.terence.sneaker.R;
import com.callalin.wiget.CustomRecyclerView;
import com.callalin.wiget.CustomTextView;

public class ImagePickerActivity_ViewBinding implements Unbinder {
  private ImagePickerActivity target;

  @UiThread
  public ImagePickerActivity_ViewBinding(ImagePickerActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here with an exception naming the quoted
    // field.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", ImageView.class);
    // The tvTitle field is bound to the toolbar_title id, not to a view named tvTitle.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gvImages, "field 'gvImages'", CustomRecyclerView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", CustomTextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", CustomTextView.class);
    // tvSwitch is bound to the tv_switch id and must be a Button in the layout.
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tvSwitch'", Button.class);
    target.rlAction = Utils.findRequiredViewAsType(source, R.id.rlAction, "field 'rlAction'", RelativeLayout.class);
    target.layoutAction = Utils.findRequiredViewAsType(source, R.id.layout_action, "field 'layoutAction'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePickerActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconBack = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.gvImages = null;
    target.tvState = null;
    target.tvHint = null;
    target.tvSwitch = null;
    target.rlAction = null;
    target.layoutAction = null;
  }
}
