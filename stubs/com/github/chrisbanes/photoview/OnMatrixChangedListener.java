// Stand-in for the PhotoView library's listener (see PhotoView.java): told the displayed image's
// rectangle after each zoom change.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
