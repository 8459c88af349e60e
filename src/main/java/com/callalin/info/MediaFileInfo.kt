/*
 * Describes one image or video by id, path, content URI, size, date added, dimensions and
 * duration, and can travel through an Android Parcel. Equality and hashing follow the path when it
 * is set and the URI string otherwise. The Creator rebuilds an instance by reading the fields back
 * in the exact order writeToParcel writes them.
 */
package com.callalin.info

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class MediaFileInfo(
    var id: Long = 0,
    var path: String = "",
    var uri: Uri = Uri.EMPTY,
    var fileName: String = "",
    var fileSize: Long = 0,
    var dateAdded: Long = 0,
    var width: Int = 0,
    var height: Int = 0,
    var isVideo: Boolean = false,
    var duration: Long = 0,
) : Parcelable {
    /**
     * String form of the URI, rebuilt on each access.
     */
    val url get() = uri.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || MediaFileInfo::class.java != other.javaClass) return false
        other as MediaFileInfo
        // Example: two items with path "/a.jpg" but different URIs are equal; if either path is
        // empty, their URI strings decide instead.
        if (path.isNotEmpty() && other.path.isNotEmpty()) {
            return TextUtils.equals(path, other.path)
        } else {
            return TextUtils.equals(uri.toString(), other.uri.toString())
        }
    }

    override fun hashCode(): Int {
        // Hashes the same field that equals compares: the path when set, otherwise the URI string.
        return if (path.isNotEmpty()) path.hashCode() else uri.toString().hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the argument order read in Creator.createFromParcel; the boolean
     * goes out as the int 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(path)
        out.writeParcelable(uri, flags)
        out.writeString(fileName)
        out.writeLong(fileSize)
        out.writeLong(dateAdded)
        out.writeInt(width)
        out.writeInt(height)
        out.writeInt(if (isVideo) 1 else 0)
        out.writeLong(duration)
    }

    class Creator : Parcelable.Creator<MediaFileInfo> {
        /**
         * The !! assertions throw if a string or the URI reads back as null.
         */
        override fun createFromParcel(parcel: Parcel): MediaFileInfo = MediaFileInfo(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readParcelable<Uri>(MediaFileInfo::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readLong(),
        )

        override fun newArray(size: Int) = arrayOfNulls<MediaFileInfo>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaFileInfo> = Creator()
    }
}
