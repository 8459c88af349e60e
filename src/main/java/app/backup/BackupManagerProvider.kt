/*
 * Chooses a backup handler for the configured storage mode. It also checks whether a backup, read
 * either by content URI or as a plain file, starts with one of four accepted four-byte signatures.
 * Both checks read only the first four bytes and compare them as one big-endian int. Any I/O
 * failure becomes false, so callers get a yes or no without handling I/O exceptions.
 */
package app.backup

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import config.AppConfig
import config.StorageMode
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

object BackupManagerProvider {

    fun createBackupHandler(context: Context): BackupManager {
        // The when is an expression over the StorageMode enum, so it must be exhaustive: each mode
        // yields exactly one handler, and a new mode will not compile until it is mapped here.
        return when (AppConfig.getStorageMode()) {
            StorageMode.MODERN_PRIVATE -> UriBackupHandler(context)
            StorageMode.LEGACY_EXTERNAL -> FileBackupHandler(context)
        }
    }

    fun isBackupUri(contentResolver: ContentResolver, uri: Uri?): Boolean {
        return try {
            // A null uri fails the !! with a NullPointerException, which the IOException catch
            // does not absorb.
            contentResolver.openInputStream(uri!!).use {
                val stream = it!!
                // Read a big-endian int from the first four bytes.
                val first = stream.read()
                val second = stream.read()
                val third = stream.read()
                val fourth = stream.read()
                // read() returns 0 to 255 per byte, or -1 at end of stream, so OR-ing the four
                // values is negative only when the content had fewer than four bytes.
                if ((first or second or third or fourth) < 0) {
                    throw EOFException()
                }
                // For the bytes 0x50, 0x4B, 0x03, 0x04 this gives 0x504B0304, the first case
                // below.
                val magic = (first shl 24) + (second shl 16) + (third shl 8) + fourth
                when (magic) {
                    // ZIP archive signatures
                    0x504B0304,
                    0x504B0506,
                    0x504B0708,
                    0x53424B32 -> true
                    else -> false
                }
            }
        } catch (e: IOException) {
            false
        }
    }

    fun isBackupFile(file: File?): Boolean {
        return try {
            RandomAccessFile(file, "r").use {
                // readInt reads four bytes big-endian, the same as the manual decoding in
                // isBackupUri. A file shorter than four bytes throws EOFException, which lands in
                // the catch and gives false.
                val magic = it.readInt()
                when (magic) {
                    // ZIP archive signatures
                    0x504B0304,
                    0x504B0506,
                    0x504B0708,
                    0x53424B32 -> true
                    else -> false
                }
            }
        } catch (e: IOException) {
            false
        }
    }
}
