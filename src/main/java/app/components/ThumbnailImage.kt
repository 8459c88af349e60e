/*
 * Shows a file's thumbnail from a path or url through Coil, cropped so it fills the modifier's
 * bounds without distortion.
 */
package app.components

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import coil.request.ImageRequest

/** A file's thumbnail from a local path or a url, cropped to fill. */
@Composable
fun ThumbnailImage(
    modifier: Modifier = Modifier,
    context: Context,
    url: String
) {
    // crossfade fades the image in once it has loaded instead of letting it pop in.
    AsyncImage(
        model = ImageRequest.Builder(context).data(url).crossfade(true).build(),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop
    )
}
