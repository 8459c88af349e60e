/*
 * Builds Coil cache keys from Uri data.
 */
package app.coil.keys

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
import resource.ResourceUtils

/** A [KeyMapper] for [Uri] data; `android.resource` URIs also get a key derived from the current configuration. */
class UriKeyMapper : KeyMapper<Uri> {

    /**
     * For an android.resource URI, the key is the URI string, a hyphen and the configuration key,
     * so each configuration is cached separately; for other schemes it is the plain URI string.
     */
    override fun map(data: Uri, options: Options): String {
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            "$data-${ResourceUtils.configurationKey(options.context.resources.configuration)}"
        } else {
            data.toString()
        }
    }
}
