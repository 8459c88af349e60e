/*
 * Delivers rotate results on the looper it was built with. A message with what 2 and an
 * InteractionData object goes to the owner's listener with code 1.
 */
package com.calrizo.biz.widget.interaction;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrizo.core.interaction.event.InteractionData;

class RotateHandler extends Handler {

    final RotateInteractionView owner;

    RotateHandler(RotateInteractionView owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 2) {
            BaseInteractionView.InteractionListener interactionListener = this.owner.listener;
            // The listener is read at delivery time, so clearing it during the delay drops the
            // result.
            if (interactionListener != null && (message.obj instanceof InteractionData)) {
                interactionListener.onInteraction(this.owner, 1, (InteractionData) message.obj);
            }
        }
        super.handleMessage(message);
    }
}
