package copy;

import com.callalin.info.CopyInfo;

/**
 * Copy callbacks. CopyHandler reports a failed copy through onCopyInfo with code -1004.
 */
public interface MigrationListener {
    void onCopyInfo(CopyInfo copyInfo);

    void onSuccess(String uriFolder);

    void onFailure(String message);

    void onResult(Object result);
}
