/*
 * Streams a file's bytes to a new location through FileCopier and records success, or the error,
 * in a CopyInfo.
 */
package app.copy;

import com.callalin.info.CopyInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.file.FileCopier;
import app.filesync.actions.CopyInfoFactory;

/**
 * Copies the bytes of src to dest. src is left in place.
 */
public class DefaultCopyStrategy extends FileCopier {

    @Override
    public CopyInfo copy(File src, File dest, ProgressCallback2 callback) {
        CopyInfo info = CopyInfoFactory.createInfo(src.getAbsolutePath(), dest.getAbsolutePath());
        try {
            copy(new FileInputStream(src), new FileOutputStream(dest), src.length(), callback);
            info.setCode(0);
        } catch (IOException e) {
            // Any IOException ends here with code -1002 and the exception's message, including a
            // missing source or an unwritable destination raised by the stream constructors.
            info.setCode(-1002);
            info.setMsg(e.getMessage());
        }
        return info;
    }
}
