/*
 * Lets callers swap how a file is copied while results are reported the same way.
 */
package app.copy;

import com.callalin.info.CopyInfo;

import java.io.File;

/**
 * One way of putting src at dest. The result has code 0 on success.
 */
public interface CopyStrategy {
    CopyInfo copy(File src, File dest, ProgressCallback2 callback);
}
