// Stand-in for the unserved data binding runtime, written from the project's callers.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Turns an inflated layout into its generated binding. Each module has one; DataBindingUtil asks
 * them in turn, following collectDependencies.
 */
public abstract class DataBinderMapper {

    /** Returns the binding for a layout with one root, or null when the layout is not this mapper's. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /** Returns the binding for a layout with several roots (a merge), or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId);

    /** Maps a root tag such as "layout/activity_home_0" to its layout id, or 0 when unknown. */
    public abstract int getLayoutId(String tag);

    /** Maps a BR id to the variable name, or null when unknown. */
    public abstract String convertBrIdToString(int id);

    /** Mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
