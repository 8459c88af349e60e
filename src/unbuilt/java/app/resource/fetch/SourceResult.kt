/*
 * Holds a fetched image source together with its optional mime type and its data origin, with
 * equality and hashing defined over all three fields. hashCode folds the fields with the
 * multiplier 31 and hashes a null mimeType as 0, so two equal results always produce the same
 * hash.
 */
package app.resource.fetch

import imagesource.DataSource
import imagesource.ImageSource

class SourceResult(
    val source: ImageSource,
    val mimeType: String?,
    val dataSource: DataSource
) : FetchResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is SourceResult) {
            return source == other.source &&
                mimeType == other.mimeType &&
                dataSource == other.dataSource
        }
        return false
    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + dataSource.hashCode()
        return result
    }
}
