/*
 * Wraps one view, possibly null, and measures its visible window area on demand.
 */
package target;

import android.graphics.Rect;
import android.view.View;

/**
 * The view that an intro points at, and the area of the window it covers.
 */
public class TargetViewHolder {
    private final View view;

    public TargetViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /**
     * Measured fresh on each call, so it follows layout changes; a null view gives an empty Rect.
     */
    public Rect getRect() {
        Rect rect = new Rect();
        if (view != null) {
            view.getGlobalVisibleRect(rect);
        }
        return rect;
    }
}
