/*
 * Copies stored data to StorageManager's image path, using the LocalStore that CopyInfoFactory
 * selects for the activity when the handler is built. run sets the started flag and calls
 * startCopy, which hands the listener to copyTo. A StorageException is reported to the listener as
 * a CopyInfo with code -1004, and a dialog is then shown on the activity.
 */
package copy;

import android.app.Activity;
import android.content.Context;

import com.callalin.info.CopyInfo;

import store.LocalStore;
import app.exception.StorageException;
import app.filesync.actions.CopyInfoFactory;
import app.storage.StorageManager;
import util.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Copies to the image path through the storage selected for the activity and
 * reports a failed copy to the listener.
 */

public class CopyHandler implements ContextRunnable{

    private final AtomicBoolean started = new AtomicBoolean(false);
    private final Activity activity;
    private final MigrationListener listener;

    LocalStore localStore;

    public CopyHandler(Activity activity, MigrationListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The store is chosen once, at construction, so run uses whatever store the activity had
        // then.
        this.localStore = CopyInfoFactory.INSTANCE.selectStorage(activity);
    }


    private void startCopy(String destinationPath) {
        try {
            if (false) {
                throw (StorageException) null;
            }
            localStore.copyTo(destinationPath, listener);
        } catch (StorageException e) {
            CopyInfo copyInfo = new CopyInfo();
            // The listener hears of the failure before the dialog is shown.
            copyInfo.setCode(-1004);
            listener.onCopyInfo(copyInfo);
            AppUtils.showDbDeletedDialog(activity);
        }
    }


    @Override
    public void run(Context applicationContext) {
            started.set(true);
            startCopy(StorageManager.getImagePath());
        }

}
