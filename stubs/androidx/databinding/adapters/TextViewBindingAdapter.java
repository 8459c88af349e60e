// Stand-in for the unserved data binding runtime, written from the project's callers.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

/** Text setter used by generated bindings. */
public final class TextViewBindingAdapter {

    private TextViewBindingAdapter() {
    }

    /**
     * Sets the text only when it differs from what the view shows, so an unchanged value does not
     * reset the cursor or trigger text watchers. Null counts as equal to empty text.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        boolean same;
        if (text == null) {
            same = old == null || old.length() == 0;
        } else if (text instanceof Spanned) {
            same = text.equals(old);
        } else {
            same = TextUtils.equals(text, old);
        }
        if (!same) {
            view.setText(text);
        }
    }
}
