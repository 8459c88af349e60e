/*
 * Holds the text IDs for interaction and jump tips. The interface declares no layout of its own.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface WidgetTipsIds {
    int interactionTipsText = R.id.calrizo_widget_tv_interaction_tips;
    int jumpTipsText = R.id.calrizo_widget_tv_jump_tips;
}
