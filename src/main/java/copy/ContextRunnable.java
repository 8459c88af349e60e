/*
 * Callback interface for work that is started with a Context argument.
 */
package copy;

import android.content.Context;

public interface ContextRunnable {
    void run(Context applicationContext);
}
