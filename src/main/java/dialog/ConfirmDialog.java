/*
 * Builds the unhide destination dialog from its layout and turns the button press into one
 * callback call. Callers set the texts and the callback after construction and before show. The
 * radio and checkbox states are read only when the user confirms.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvaro.terence.sneaker.R;

/**
 * Asks where unhidden files go: back to their original folder or to a new folder. Confirming
 * hands the choice and the "remember my choice" box to the callback.
 */
public class ConfirmDialog extends Dialog {
    /**
     * These are the mode values handed to Callback.onConfirm, and FolderModeDialog maps them to
     * CopyMode.
     */
    public static final int MODE_ORIGINAL = 0;
    public static final int MODE_NEW = 1;

    public interface Callback {
        void onConfirm(int mode, boolean remember);
    }

    private final TextView tvTitle;
    private final TextView tvContent;
    private final RadioButton rbNewPath;
    private final CheckBox cbRemember;
    private final Button btnOk;
    private Callback callback;

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_unhide_path_choose);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        rbNewPath = findViewById(R.id.rb_new_path);
        cbRemember = findViewById(R.id.cb_remember);
        btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this::onConfirmClicked);
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setContentText(String content) {
        tvContent.setText(content);
    }

    public void setConfirmText(String confirmText) {
        btnOk.setText(confirmText);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void onConfirmClicked(View view) {
        // Dismisses first, so the dialog closes even when no callback is set or the callback
        // throws.
        dismiss();
        if (callback != null) {
            // Only a checked new-path radio gives MODE_NEW; anything else, including no radio
            // checked, counts as MODE_ORIGINAL.
            int mode = rbNewPath.isChecked() ? MODE_NEW : MODE_ORIGINAL;
            callback.onConfirm(mode, cbRemember.isChecked());
        }
    }
}
