/*
 * Fills nine display fields of a FileInfoActivity from its layout and clears them again in
 * unbind(). No listeners are attached, so the constructor's target need not be final and unbind()
 * has no views of its own to release.
 */
package com.callalin.activities.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FileInfoActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind() has run, which is what makes a second call throw.
     */
    private FileInfoActivity target;

    @UiThread
    public FileInfoActivity_ViewBinding(FileInfoActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is absent or the
        // view is not the stated class, so all nine views must exist in the layout.
        target.tvFileName = Utils.findRequiredViewAsType(source, 2131297569, "field 'tvFileName'", TextView.class);
        target.tvCurrentPath = Utils.findRequiredViewAsType(source, 2131297564, "field 'tvCurrentPath'", TextView.class);
        target.layoutOriginalPath = Utils.findRequiredViewAsType(source, 2131296877, "field 'layoutOriginalPath'", LinearLayout.class);
        target.tvOriginalPath = Utils.findRequiredViewAsType(source, 2131297591, "field 'tvOriginalPath'", TextView.class);
        target.tvAddTime = Utils.findRequiredViewAsType(source, 2131297550, "field 'tvAddTime'", TextView.class);
        target.layoutAddTime = Utils.findRequiredViewAsType(source, 2131296856, "field 'layoutAddTime'", LinearLayout.class);
        target.layoutCurrent = Utils.findRequiredViewAsType(source, 2131296831, "field 'layoutCurrent'", LinearLayout.class);

        target.tvCreatedTime = Utils.findRequiredViewAsType(source, 2131297563, "field 'tvCreatedTime'", TextView.class);
        target.tvFileSize = Utils.findRequiredViewAsType(source, 2131297571, "field 'tvFileSize'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FileInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields drops the activity's references to its views after unbind.
        target.tvFileName = null;
        target.tvCurrentPath = null;
        target.layoutOriginalPath = null;
        target.tvOriginalPath = null;
        target.tvAddTime = null;
        target.layoutAddTime = null;
        target.layoutCurrent = null;

        target.tvCreatedTime = null;
        target.tvFileSize = null;

    }
}
