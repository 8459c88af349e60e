// Stand-in for the unserved view binding runtime, written from the project's callers.
package androidx.viewbinding;

import android.view.View;

/** A binding that owns the root view of one inflated layout. */
public interface ViewBinding {
    View getRoot();
}
