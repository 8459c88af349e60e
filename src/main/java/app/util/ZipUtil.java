/*
 * Exports every hidden file recorded in the database, plus a JSON manifest of directories and
 * files, into one encrypted zip, and reads zips back into a directory. Both compress methods wrap
 * their output in EncryptedStreamFormat's cipher stream, write manifest.json first, then copy each
 * file under the name ManifestBuilder gives it. openZipStream uses a four-byte header to choose
 * between decrypting and reading a plain zip. The extract methods refuse any entry whose canonical
 * path leaves the target directory. The static compressing and extracting flags are shared by all
 * callers: a disable call stops a running loop, and the flag stays off until the matching enable
 * call.
 */
package app.util;

import util.AppUtils;
import android.content.ContentResolver;
import android.net.Uri;

import app.crypto.EncryptedStreamFormat;
import app.directory.DirectoryRepository2;
import app.directory.HiddenFileDao;
import app.manifest.ManifestBuilder;
import app.manifest.ManifestData;
import app.manifest.ManifestParser;

import com.callalin.application.SneakerApplication;
import com.callalin.interfaces.ProgressCallback;
import com.callalin.provider.domain.HiddenFileInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

public abstract class ZipUtil {
    /**
     * Checked before each file and each buffer of a compress loop. Once it is cleared, later
     * compress calls write only the manifest until enableCompressing runs.
     */
    private static boolean compressing = true;
    /**
     * Checked once per entry by both extract methods, and stays off until enableExtracting.
     */
    private static boolean extracting = true;

    /**
     * 将 manifest 和数据库中的全部隐藏文件加密压缩写入 outputUri。
     * 全部文件写入成功（或没有文件）时返回 true。
     */
    public static boolean compressToUri(ContentResolver cr, Uri outputUri, ProgressCallback progressCallback) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        final int BUFFER_SIZE = 64 * 1024;

        CipherOutputStream cipherOut = null;
        ZipOutputStream zipOut = null;

        // These decide the return value. nFiles counts files that exist and got an entry;
        // processed counts those whose entry closed without an exception.
        AtomicInteger processed = new AtomicInteger(0);
        AtomicInteger nFiles = new AtomicInteger(0);
        AtomicBoolean encounteredError = new AtomicBoolean(false);

        try {
            // The cipher stream, the first element of encrypt's result, is the bottom of the
            // chain. Closing zipOut closes the buffer and the cipher stream with it.
            cipherOut = (CipherOutputStream) EncryptedStreamFormat.INSTANCE.encrypt(cr.openOutputStream(outputUri),
                    new SecureRandom(), 200_000, 128/8, 128/8, 256/8).getFirst();
            zipOut = new ZipOutputStream(new BufferedOutputStream(cipherOut, BUFFER_SIZE));
            zipOut.setLevel(Deflater.DEFAULT_COMPRESSION);


            // 在 queryAll 之前写 manifest
            try {

                // The manifest lists directories in every state and all hidden files, and is
                // written as the first entry. If building or writing it throws, the error is only
                // logged and the files are still exported.
                ManifestData manifest2 = ManifestBuilder.ManifestFactory.create(
                        DirectoryRepository2.getInstance().queryAllDirectoriesAllStates(
                                SneakerApplication.getInstance().getContentResolver()),
                        HiddenFileDao.getInstance().queryAll(
                                SneakerApplication.getInstance().getContentResolver()));

                String json = ManifestParser.Companion.toJson(manifest2);

                zipOut.putNextEntry(new ZipEntry("manifest.json"));
                zipOut.write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                zipOut.closeEntry();
            } catch (Throwable t) {
                android.util.Log.e("ZipUtil", "Error writing manifest.json", t);
            }

            // 使用 HiddenFileDao.queryAll 获取所有 HiddenFileInfo
            List<HiddenFileInfo> dbFiles = HiddenFileDao.getInstance().queryAll(
                    SneakerApplication.getInstance().getContentResolver());

            for (HiddenFileInfo hf : dbFiles) {
                // Checked before each file. The inner read loop also checks it per buffer, which
                // ends the current entry early with the bytes copied so far.
                if (!compressing) break;
                try {
                    String entryName = ManifestBuilder.toEntryName(hf);
                    // 读取原始路径并添加到 zip
                    String path = hf.getPath();
                    // Rows with no path, or whose path is not a regular file, are skipped without
                    // being counted and without setting the error flag.
                    if (path == null || path.isEmpty()) continue;
                    File f = new File(path);
                    if (!f.isFile()) continue;

                    nFiles.incrementAndGet();
                    zipOut.putNextEntry(new ZipEntry(entryName));
                    try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f), BUFFER_SIZE)) {
                        byte[] buf = new byte[BUFFER_SIZE];
                        int len;
                        while ((len = bis.read(buf, 0, buf.length)) != -1 && compressing) {
                            zipOut.write(buf, 0, len);
                        }
                    }

                    if (progressCallback != null) {
                        // Progress is reported as one step per file, after its bytes are copied.
                        progressCallback.onProgress(1);
                    }
                    zipOut.closeEntry();
                    processed.incrementAndGet();
                } catch (Throwable t) {
                    // One failing file marks the whole export as failed but does not stop the
                    // loop.
                    encounteredError.set(true);
                    android.util.Log.e("ZipUtil", "Error compressing file from DB: " + (hf.getPath()), t);
                }
            }

            // Closing finishes the zip's central directory and flushes the cipher stream before
            // the result is decided. Example: 3 files found and 3 processed give true, any caught
            // file error gives false, and no files at all gives true.
            zipOut.close();
            if (encounteredError.get()) return false;
            if (nFiles.get() == 0) return true;
            return processed.get() == nFiles.get();
        } catch (IOException e) {
            encounteredError.set(true);
            android.util.Log.e("ZipUtil", "Fatal URI encryption compression error", e);
            return false;
        } finally {
            // Runs on every path, including after the close above, so an IOException part-way
            // through still releases the URI stream. Close failures are ignored.
            if (zipOut != null) {
                try {
                    zipOut.close();
                } catch (IOException ignored) {
                }
            }
            if (cipherOut != null) {
                try {
                    cipherOut.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 将 manifest 和数据库中的全部隐藏文件加密压缩写入 destZipFile。
     * 单个文件出错只记录日志。
     */
    public static boolean compressToFile(String destZipFile, ProgressCallback progressCallback) {
        final int BUFFER_SIZE = 64 * 1024;

        // Same pipeline as compressToUri, but it writes to a file path. It returns true whenever
        // the stream chain is set up and closed, even if some files failed, because per-file
        // errors only go to the log.
        try (FileOutputStream fos = new FileOutputStream(destZipFile)) {
            CipherOutputStream cipherOut = (CipherOutputStream) EncryptedStreamFormat.INSTANCE.encrypt(fos,
                    new SecureRandom(), 200_000, 128/8, 128/8, 256/8).getFirst();
            ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(cipherOut, BUFFER_SIZE));

            zipOut.setLevel(Deflater.DEFAULT_COMPRESSION);


            // 在 queryAll 之前写 manifest
            try {

                ManifestData manifest2 = ManifestBuilder.ManifestFactory.create(
                        DirectoryRepository2.getInstance().queryAllDirectoriesAllStates(
                                SneakerApplication.getInstance().getContentResolver()),
                        HiddenFileDao.getInstance().queryAll(
                                SneakerApplication.getInstance().getContentResolver()));

                String json = ManifestParser.Companion.toJson(manifest2);

                zipOut.putNextEntry(new ZipEntry("manifest.json"));
                zipOut.write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                zipOut.closeEntry();
            } catch (Throwable t) {
                android.util.Log.e("ZipUtil", "Error writing manifest.json", t);
            }

            // 使用 HiddenFileDao.queryAll 获取所有 HiddenFileInfo
            List<HiddenFileInfo> dbFiles = HiddenFileDao.getInstance().queryAll(
                    SneakerApplication.getInstance().getContentResolver());

            for (HiddenFileInfo hf : dbFiles) {
                if (!compressing) break;
                try {
                    String entryName = ManifestBuilder.toEntryName(hf);
                    // 读取原始路径并添加到 zip
                    String path = hf.getPath();
                    if (path == null || path.isEmpty()) continue;
                    File f = new File(path);
                    if (!f.isFile()) continue;

                    zipOut.putNextEntry(new ZipEntry(entryName));
                    try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f), BUFFER_SIZE)) {
                        byte[] buf = new byte[BUFFER_SIZE];
                        int len;
                        while ((len = bis.read(buf, 0, buf.length)) != -1 && compressing) {
                            zipOut.write(buf, 0, len);
                        }
                    }
                    if (progressCallback != null) {
                        progressCallback.onProgress(1);
                    }
                    zipOut.closeEntry();
                } catch (Throwable t) {
                    android.util.Log.e("ZipUtil", "Error compressing file from DB: " + (hf.getPath()), t);
                }
            }
            // The closes are explicit because only fos is managed by try-with-resources.
            // zipOut.close already closes cipherOut through the chain.
            zipOut.close();
            cipherOut.close();
            return true;
        } catch (Throwable e) {
            android.util.Log.e("ZipUtil", "compressEncrypted error", e);
            return false;
        }
    }

    // 返回 ZipInputStream，调用方负责关闭
    public static ZipInputStream openZipFromUri(Uri src) {
        // A null stream from the resolver becomes an IOException. Every failure is rethrown
        // through sneakyThrow, so callers get the original exception type without a throws clause.
        try {
            InputStream raw = SneakerApplication.getInstance().getContentResolver().openInputStream(src);
            if (raw == null) throw new IOException("Cannot open input stream from URI");
            return openZipStream(raw);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    // 返回 ZipInputStream，调用方负责关闭；以 "SBK2" 开头的流先解密
    public static ZipInputStream openZipStream(InputStream is) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        // read first 4 bytes to determine encrypted header
        BufferedInputStream bis = new BufferedInputStream(is, 64*1024);
        // mark and reset push the four header bytes back into bis, so either branch receives the
        // input starting at its first byte.
        bis.mark(64 * 1024); // large enough
        byte[] hdr = new byte[4];
        int read = bis.read(hdr);
        bis.reset();
        // A stream shorter than four bytes, or one that starts with anything else, is read as an
        // unencrypted zip.
        boolean looksLikeEncrypted = read == 4 && hdr[0] == 'S' && hdr[1] == 'B' && hdr[2] == 'K' && hdr[3] == '2';
        if (looksLikeEncrypted) {
            CipherInputStream cin = EncryptedStreamFormat.INSTANCE.decrypt(bis);
            BufferedInputStream bin = new BufferedInputStream(cin, 64*1024);
            return new ZipInputStream(bin);
        } else {
            return new ZipInputStream(bis);
        }
    }

    public static void enableExtracting() {
        extracting = true;
    }

    public static void enableCompressing() {
        compressing = true;
    }

    public static void disableExtracting() {
        extracting = false;
    }

    public static void disableCompressing() {
        compressing = false;
    }

    /**
     * Reads the URI content directly as a zip, without the header check that openZipStream
     * performs.
     */
    public static void extractUriToDir(Uri src, String destDirPath, ProgressCallback progressCallback) {
        try {
            final int BUFFER_SIZE = 64 * 1024;
            byte[] buf = new byte[BUFFER_SIZE];
            File destPath = new File(destDirPath);
            if (!destPath.isDirectory()) destPath.mkdirs();

            // canonical destination dir normalized for prefix checks
            String canonicalDestDir;
            // Falls back to the absolute path when canonicalization throws.
            try {
                canonicalDestDir = new File(destDirPath).getCanonicalPath();
            } catch (IOException e) {
                canonicalDestDir = new File(destDirPath).getAbsolutePath();
            }
            // The trailing separator keeps the prefix test exact. With destination /data/out, the
            // target /data/outside/x starts with /data/out but not with /data/out/.
            if (!canonicalDestDir.endsWith(File.separator)) canonicalDestDir = canonicalDestDir + File.separator;

            ZipInputStream zis = new ZipInputStream(SneakerApplication.getInstance().getContentResolver().openInputStream(src));
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // Checked per entry, so disabling stops before the next entry and the current file
                // is finished first.
                if (!extracting) break;
                try {
                    String entryName = entry.getName();
                    if (entryName == null) continue;
                    // normalize separators and strip leading slashes
                    String normalized = entryName.replace('\\', '/');
                    while (normalized.startsWith(File.separator)) {
                        normalized = normalized.substring(1);
                    }
                    // ensure dest dir ends with separator
                    String baseDest = destDirPath;
                    if (!baseDest.endsWith(File.separator)) baseDest = baseDest + File.separator;
                    String outputPath = baseDest + normalized;

                    if (entry.isDirectory()) {
                        File f = new File(outputPath);
                        if (!f.isDirectory()) f.mkdirs();
                    } else {
                        // canonical path check to prevent zip-slip
                        File target = new File(outputPath);
                        if (!AppUtils.fileExists(target.getParentFile())) target.getParentFile().mkdirs();
                        // Canonical resolution removes .. segments and follows symlinks, so an
                        // entry such as ../x resolves outside canonicalDestDir. That throws
                        // SecurityException, which ends the whole extraction and not only this
                        // entry.
                        String canonicalTarget = target.getCanonicalPath();
                        AppUtils.log("ZipUtil", String.format("con path %s", canonicalTarget));
                        if (!canonicalTarget.startsWith(canonicalDestDir)) {
                            throw new SecurityException("Path Attack");
                        }
                        // An existing file at the target is overwritten, not appended to.
                        FileOutputStream fout = new FileOutputStream(outputPath, false);
                        BufferedOutputStream bos = new BufferedOutputStream(fout, BUFFER_SIZE);
                        int c;
                        // The loop stops at the end of the current entry, where ZipInputStream's
                        // read returns -1.
                        while ((c = zis.read(buf, 0, BUFFER_SIZE)) > 0) {
                            bos.write(buf, 0, c);
                        }
                        if (progressCallback != null) {
                            progressCallback.onProgress(1);
                        }
                        bos.flush();
                        bos.close();
                    }
                } finally {
                    // Runs even when the name was null or the copy threw, and skips any unread
                    // rest of the entry before getNextEntry.
                    zis.closeEntry();
                }
            }
            zis.closeEntry();
            zis.close();
        } catch (Throwable t) {
            // Any failure, including SecurityException, propagates as its original type through
            // sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    /**
     * Follows the same extraction rules as extractUriToDir, but reads the zip from a file path.
     */
    public static void extractFileToDir(String srcFileName, String destDirPath, ProgressCallback progressCallback) {
        try {
            final int BUFFER_SIZE = 64 * 1024;
            byte[] buf = new byte[BUFFER_SIZE];
            File destPath = new File(destDirPath);
            if (!destPath.isDirectory()) destPath.mkdirs();

            // canonical destination dir normalized for prefix checks
            String canonicalDestDir;
            try {
                canonicalDestDir = new File(destDirPath).getCanonicalPath();
            } catch (IOException e) {
                canonicalDestDir = new File(destDirPath).getAbsolutePath();
            }
            if (!canonicalDestDir.endsWith(File.separator)) canonicalDestDir = canonicalDestDir + File.separator;

            // The file is read as a plain zip, with no header check or decryption.
            ZipInputStream zis = new ZipInputStream(new FileInputStream(srcFileName));
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                if (!extracting) break;
                try {
                    // destDirPath itself gains the trailing separator on the first entry, so the
                    // baseDest check below adds nothing more.
                    if (!destDirPath.endsWith(File.separator))
                        destDirPath = destDirPath + File.separator;
                    String entryName = entry.getName();
                    if (entryName == null) continue;

                    String normalized = entryName.replace('\\', '/');
                    while (normalized.startsWith(File.separator)) {
                        normalized = normalized.substring(1);
                    }
                    String baseDest = destDirPath;
                    if (!baseDest.endsWith(File.separator)) baseDest = baseDest + File.separator;
                    String outputPath = baseDest + normalized;

                    if (entry.isDirectory()) {
                        File f = new File(outputPath);
                        f.mkdirs();
                    } else {
                        File target = new File(outputPath);
                        if (!AppUtils.fileExists(target.getParentFile()))
                            target.getParentFile().mkdirs();
                        String canonicalTarget = target.getCanonicalPath();
                        AppUtils.log("ZipUtil", String.format("con string path %s", canonicalTarget));
                        if (!canonicalTarget.startsWith(canonicalDestDir)) {
                            throw new SecurityException("Path Attack");
                        }
                        FileOutputStream fout = new FileOutputStream(outputPath, false);
                        BufferedOutputStream bos = new BufferedOutputStream(fout, BUFFER_SIZE);
                        int c;
                        while ((c = zis.read(buf, 0, BUFFER_SIZE)) > 0) {
                            bos.write(buf, 0, c);
                        }
                        if (progressCallback != null) {
                            progressCallback.onProgress(1);
                        }
                        bos.flush();
                        bos.close();
                    }
                } finally {
                    zis.closeEntry();
                }
            }
            zis.closeEntry();
            zis.close();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // 不包装地重新抛出任意异常（包括受检异常）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so the compiler requires no throws
        // clause. The cast is erased at runtime, so the original Throwable is thrown unchanged.
        // The return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
