/*
 * Holds IDs for the plain web screen. Its title and back layout IDs match TitleIds and the
 * permissions and feedback screens.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface WebViewIds {
    int layout = R.layout.calrizo_activity_normal_web;
    int webView = R.id.calrizo_webView;
    int progressBar =  R.id.calrizo_library_pb_progress;
    int titleText =  R.id.calrizo_library_title;
    int backLayout =  R.id.calrizo_library_backlayout;
}
