/*
 * Holds the title view ID, the same one WebViewIds names titleText.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface TitleIds {
    int titleView = R.id.calrizo_library_title;
}
