/*
 * Abstract holder whose subclass constructor passes the action bar and then the web view; both
 * stay in final public fields, so callers reach them without looking them up.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the action bar and web view of the game web page layout. It declares no variables.
 */
public abstract class ActivityDianwanWebviewBinding extends ViewDataBinding {
    // views
    public final com.callalin.wiget.CustomActionBar actionBar;
    public final android.webkit.WebView webView;

    protected ActivityDianwanWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.callalin.wiget.CustomActionBar actionBar
        , android.webkit.WebView webView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.webView = webView;
    }
}
