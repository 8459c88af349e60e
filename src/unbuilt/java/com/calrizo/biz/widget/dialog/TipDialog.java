/*
 * A title-less confirm/cancel dialog built from a fixed layout whose message is set through
 * setMessage. The confirm button dismisses and calls onConfirm. The cancel button dismisses and
 * calls onCancel2, and a system cancel such as back also calls onCancel2 through the cancel
 * listener, so each close path reports once.
 */
package com.calrizo.biz.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calrizo.resource.DialogRes;

public class TipDialog extends Dialog {

    private TextView titleText;
    private ActionListener listener;

    public interface ActionListener {

        void onConfirm();

        void onCancel2();
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        if (titleText != null) {
            titleText.setText(message);
        }
    }

    public TipDialog(@NonNull Context context) {
        super(context);

        TipDialog dialog = this;

        // The feature has to be requested before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DialogRes.layout);

        titleText = findViewById(DialogRes.title);
        Button ok = findViewById(DialogRes.allow);
        Button cancel = findViewById(DialogRes.cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dialog.listener != null) {
                    dialog.listener.onConfirm();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not run the OnCancelListener, so this button fires onCancel2 only
                // once, through the explicit call below.
                dialog.dismiss();
                if (dialog.listener != null) {
                    dialog.listener.onCancel2();
                }
            }
        });

        // Covers cancels that do not go through the buttons, such as back or touching outside, so
        // the listener still gets onCancel2.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (dialog.listener != null) {
                    dialog.listener.onCancel2();
                }
            }
        });

    }

}
