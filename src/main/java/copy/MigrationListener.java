package copy;

import com.callalin.info.CopyInfo;

/**
 * Copy callbacks. CopyHandler reports a failed copy through onCopyInfo with code -1004.
 */
public interface MigrationListener {
    void onCopyInfo(CopyInfo copyInfo);

    void onSuccess(String uriFolder);

    /** A lost-file search finished; copyInfo has code 0. */
    void onSuccess(CopyInfo copyInfo);

    /** path is being looked at by a lost-file search. */
    void onScanning(String path);

    /** path had no hidden-file row and was added to the lost-files album. */
    void onFileFound(String path);

    /** path was moved out of legacy storage and recorded again by a migration. */
    void onFileMigrated(String path);

    void onFailure(String message);

    /** A migration stopped; copyInfo has the failure code. */
    void onFailure(CopyInfo copyInfo);

    void onResult(Object result);
}
