/*
 * Together with the interface defaults, every click is a no-op until a subclass overrides it.
 */
package com.callalin.wiget;

import android.view.View;

/**
 * {@link ActionBarListener} with an empty back click, so a caller overrides only the clicks it
 * handles.
 */
public abstract class ActionBarListenerAdapter implements ActionBarListener {
    @Override
    public void onBackClick(View v) {
    }
}
