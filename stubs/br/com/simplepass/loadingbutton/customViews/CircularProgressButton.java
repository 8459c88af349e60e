// Stand-in for the loading-button library's CircularProgressButton, which no registry serves here.
// Written from the app's calls: layouts inflate it and binding classes cast to it; no caller uses
// more than the plain Button (text, clicks, enabled state).
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A plain Button; the library's view extends AppCompatButton instead.
 */
public class CircularProgressButton extends Button {

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
