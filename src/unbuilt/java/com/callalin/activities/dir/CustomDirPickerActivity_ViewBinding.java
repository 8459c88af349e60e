/*
 * Binds CustomDirPickerActivity's view fields: the constructor looks up six views in the given
 * root and assigns them to the target, and unbind sets those fields back to null. Each lookup
 * throws if the id is absent, or, for typed lookups, if the view has another type, with the quoted
 * field name in the message.
 */
package com.callalin.activities.dir;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvaro.terence.sneaker.R;

public class CustomDirPickerActivity_ViewBinding implements Unbinder {
    private CustomDirPickerActivity target;

    @UiThread
    public CustomDirPickerActivity_ViewBinding(CustomDirPickerActivity target, View view) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(view, 2131296774, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, 2131297415, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvDirectory = Utils.findRequiredViewAsType(view, R.id.rvDirectory, "field 'rvDirectory'", RecyclerView.class);
        // rootView is kept as a plain View, so no type check is made.
        target.rootView = Utils.findRequiredView(view, R.id.rootView, "field 'rootView'");
        target.tvState = Utils.findRequiredViewAsType(view, 2131297601, "field 'tvState'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomDirPickerActivity target = this.target;
        // A second unbind call throws, since target is cleared on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.toolbar = null;
        target.rvDirectory = null;
        target.rootView = null;
        target.tvState = null;
    }
}
