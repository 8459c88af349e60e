/*
 * Loads image data for android.resource URIs, whose authority names a package and whose first path
 * segment is a numeric resource id. The resource's file path decides the branch. XML resources are
 * loaded as drawables, and vectors among them are rasterized into bitmaps. Any other resource is
 * streamed raw into an ImageSource keyed by package, id and density. The nested Factory creates a
 * fetcher only for the android.resource scheme.
 */
package app.resource.fetch

import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.TypedValue
import android.webkit.MimeTypeMap
import bufferio.buffer
import bufferio.source
import coil.request.Options
import imageloader.ImageLoader
import imagesource.DataSource
import imagesource.ImageSourceFactory
import imagesource.ImageSourceKey
import imageutil.BitmapHelper
import imageutil.getDrawableById
import imageutil.getDrawableFromResources
import imageutil.getMimeTypeFromPath
import imageutil.isVector

class ResourceUriFetcher(private val uri: Uri, private val options: Options) : Fetcher {

    override suspend fun fetch(): FetchResult? {
        // A missing or blank authority throws IllegalStateException through throwInvalidUri, and
        // so does a first segment that is absent or not an integer; a path of /icon fails at resId
        // because icon does not parse.
        val authority = uri.authority?.takeIf { it.isNotBlank() } ?: throwInvalidUri(uri)
        val resId = uri.pathSegments.firstOrNull()?.toIntOrNull() ?: throwInvalidUri(uri)

        val context = options.context
        val resources =
            if (authority == context.packageName) {
                context.resources
            } else {
                // Another app's resources come from the package manager, which throws
                // NameNotFoundException if that package is not installed.
                context.packageManager.getResourcesForApplication(authority)
            }

        // Infer the mime type from the resource's file path.
        val value = TypedValue()
        resources.getValue(resId, value, true)
        // Passing true to getValue follows references to the final value; for a string
        // res/drawable/icon.xml, the substring from the first slash is /drawable/icon.xml.
        val path = value.string.toString().substring(value.string.indexOf('/'))
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromPath(path)

        return if (mimeType == "text/xml") {
            var drawable =
                if (authority == context.packageName) context.getDrawableById(resId)
                else context.getDrawableFromResources(resources, resId)
            // isSampled below is true only for vectors, whose bitmap is drawn using the four
            // options values rather than taken as stored.
            val isVector = drawable.isVector
            drawable =
                if (isVector) {
                    // Rasterize vector drawables into a bitmap.
                    val bitmap = BitmapHelper.convertToBitmap(
                        drawable,
                        options.f(),
                        options.n(),
                        options.m(),
                        options.c()
                    )
                    BitmapDrawable(context.resources, bitmap)
                } else {
                    drawable
                }
            DrawableResult(
                drawable = drawable,
                isSampled = isVector,
                dataSource = DataSource.DISK
            )
        } else {
            val typedValue = TypedValue()
            // openRawResource fills typedValue, so its density is only valid for the key after
            // this call.
            val source = resources.openRawResource(resId, typedValue).source().buffer()
            // mimeType is passed through unchanged and may be null when the path gives no known
            // type.
            SourceResult(
                source = ImageSourceFactory.create(
                    source = source,
                    context = context,
                    key = ImageSourceKey(authority, resId, typedValue.density)
                ),
                mimeType = mimeType,
                dataSource = DataSource.DISK
            )
        }
    }

    private fun throwInvalidUri(uri: Uri): Nothing {
        throw IllegalStateException("Invalid android.resource URI: $uri")
    }

    class Factory : Fetcher.Factory<Uri> {

        private fun Uri.isResourceUri(): Boolean {
            return scheme == ANDROID_RESOURCE
        }

        override fun create(
            data: Uri,
            options: Options,
            imageLoader: ImageLoader
        ): Fetcher? {
            // Any other scheme returns null, declining the data.
            return if (data.isResourceUri()) {
                ResourceUriFetcher(data, options)
            } else {
                null
            }
        }
    }

    companion object {
        private const val ANDROID_RESOURCE = "android.resource"
    }
}
