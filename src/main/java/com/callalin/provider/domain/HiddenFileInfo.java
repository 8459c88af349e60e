/*
 * Carries one row as a mutable bean with a getter and setter per column. getDirectory and
 * getSafeThumbUrl are derived from stored fields and have no columns of their own. equals and
 * hashCode cover all nineteen fields, so two objects built from the same row are interchangeable
 * in lists and sets, while toString prints only a subset.
 */
package com.callalin.provider.domain;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * One row of the provider's "hidden" table. The comments give the column each field is stored in.
 * Serializable because FileInfoActivity receives it as the "file_path" extra.
 */
public class HiddenFileInfo implements Serializable {
    private String uid;
    private String path;          // _data: the hidden copy
    private String src_dir;       // bucket_display_name: name of the source folder
    /**
     * The recycle bin and media viewer pass this to FileOperator as the album id, and unhideInfo
     * looks the album up by it.
     */
    private String destdir_id;    // dest_dir: id of the vault folder
    private String format;
    private int type;
    private int state;            // 1 active, -1 in the recycle bin
    private String src_path;      // where the file came from
    /**
     * MediaViewModel stores this id in its favourites set.
     */
    private String fileId;        // file_id
    private boolean encrypted;    // is_encrypted
    private String fileName;      // file_name
    private long fileSize;        // file_size
    private String md5;
    private String url;
    private String thumbUrl;      // thumb_url
    private String encryptKey;    // encrypt_key
    private String mode;
    /**
     * Both timestamps are kept as strings; nothing here parses them.
     */
    private String created_time;
    private String update_time;   // updated_time

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSrc_dir() {
        return src_dir;
    }

    public void setSrc_dir(String src_dir) {
        this.src_dir = src_dir;
    }

    /**
     * The folder name kept on the record itself, which is the source folder name.
     */
    public String getDirectory() {
        // Has no setter of its own; setSrc_dir changes what it returns.
        return src_dir;
    }

    public String getDestdir_id() {
        return destdir_id;
    }

    public void setDestdir_id(String destdir_id) {
        this.destdir_id = destdir_id;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSrc_path() {
        return src_path;
    }

    public void setSrc_path(String src_path) {
        this.src_path = src_path;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * The cloud thumbnail when there is one, otherwise the local path. Null when neither is set.
     */
    public String getSafeThumbUrl() {
        // TextUtils.isEmpty treats null and empty alike. An empty thumbUrl falls through to path,
        // and an empty path gives null rather than an empty string.
        if (!TextUtils.isEmpty(thumbUrl)) {
            return thumbUrl;
        }
        return TextUtils.isEmpty(path) ? null : path;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    // Equal when every field is equal: list comparisons and selection sets rely on this, because
    // each reload builds new objects from the cursor.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared rather than instanceof, so a subclass instance never equals a
        // HiddenFileInfo.
        if (o == null || getClass() != o.getClass()) return false;
        HiddenFileInfo that = (HiddenFileInfo) o;
        // Timestamps count too, so the same row reread after its update_time changed gives an
        // unequal object.
        return type == that.type
                && state == that.state
                && encrypted == that.encrypted
                && fileSize == that.fileSize
                && Objects.equals(uid, that.uid)
                && Objects.equals(path, that.path)
                && Objects.equals(src_dir, that.src_dir)
                && Objects.equals(destdir_id, that.destdir_id)
                && Objects.equals(format, that.format)
                && Objects.equals(src_path, that.src_path)
                && Objects.equals(fileId, that.fileId)
                && Objects.equals(fileName, that.fileName)
                && Objects.equals(md5, that.md5)
                && Objects.equals(url, that.url)
                && Objects.equals(thumbUrl, that.thumbUrl)
                && Objects.equals(encryptKey, that.encryptKey)
                && Objects.equals(mode, that.mode)
                && Objects.equals(created_time, that.created_time)
                && Objects.equals(update_time, that.update_time);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal objects always hash alike. Because
        // every field has a setter, an object must not be changed while it is in a HashSet or is a
        // HashMap key, or it can no longer be found.
        return Objects.hash(uid, path, src_dir, destdir_id, format, type, state, src_path, fileId,
                encrypted, fileName, fileSize, md5, url, thumbUrl, encryptKey, mode, created_time,
                update_time);
    }

    @Override
    public String toString() {
        // Prints only fileId, path, src_path, destdir_id, format, type, state, mode and url. md5,
        // encryptKey, the timestamps and the other fields are left out, so different objects can
        // print the same.
        return "HiddenFileInfo{fileId=" + fileId
                + ", path=" + path
                + ", src_path=" + src_path
                + ", destdir_id=" + destdir_id
                + ", format=" + format
                + ", type=" + type
                + ", state=" + state
                + ", mode=" + mode
                + ", url=" + url + "}";
    }
}
