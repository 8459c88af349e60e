/*
 * Decides whether a view can scroll backward or forward for the current touch, either through a
 * delegate checker or through ViewScrollUtil using the stored touch point.
 */
package gesture;

import android.graphics.PointF;
import android.view.View;

import v6.ScrollChecker;

import x6.ViewScrollUtil;

public class TouchFilter implements ScrollChecker {
    public PointF touchPoint;

    // Checker that takes over both decisions when set
    public ScrollChecker delegate;

    /**
     * Passed only to the forward check; the backward check ignores it.
     */
    public boolean forwardCheckEnabled = true;

    @Override
    public boolean canScrollBackward(View view) {
        if (delegate != null) return delegate.canScrollBackward(view);
        return ViewScrollUtil.canScrollBackward(view, touchPoint);
    }

    @Override
    public boolean canScrollForward(View view) {
        if (delegate != null) return delegate.canScrollForward(view);
        return ViewScrollUtil.canScrollForward(view, touchPoint, forwardCheckEnabled);
    }
}
