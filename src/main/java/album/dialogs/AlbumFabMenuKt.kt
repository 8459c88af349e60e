/*
 * Builds an expandable floating action menu from three composables, each shown or hidden by its
 * own visible flag. FullScreenScrim fades a dimming layer over its parent and calls onDismiss when
 * tapped. MainAlbumFab is a circular primary-coloured button whose plus icon turns 45 degrees
 * while its flag is true. PositionedFabItems shows a column of four labelled actions. Choosing one
 * runs that action and then onDismissRequest, so the menu closes after every choice.
 */
package album.dialogs

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenvaro.terence.sneaker.R
import kotlin.collections.listOf

@Composable
fun FullScreenScrim(
    visible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // fillMaxSize is chained onto the caller's modifier, so the fading layer covers the whole
    // parent whatever modifier is passed in.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier.fillMaxSize(),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Remembered inside the animated content, so a single interaction source is kept while the
        // scrim stays shown, instead of a new one on each recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        // Tapping the scrim dismisses without a ripple
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.4f))
                .clickable(interactionSource = interactionSource, indication = null, onClick = { onDismiss() }),
        )
    }
}

@Composable
fun MainAlbumFab(
    visible: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Animates toward 45 degrees while visible and back to 0 when hidden. Only the icon is
    // rotated; the button's shape stays where it is.
    val fabRotation by animateFloatAsState(targetValue = if (visible) 45f else 0f, label = "FAB rotation")

    FloatingActionButton(
        onClick = onClick,
        modifier = modifier,
        shape = CircleShape,
        containerColor = MaterialTheme.colorScheme.primary,
        elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 6.dp)
    ) {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = stringResource(R.string.action_add_album_fab),
            modifier = Modifier.rotate(fabRotation),
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }
}

@Composable
fun PositionedFabItems(
    visible: Boolean,
    onAddMedia: () -> Unit,
    onTakePhoto: () -> Unit,
    onRecordVideo: () -> Unit,
    onCreateSubAlbum: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Column(
            modifier = Modifier.padding(end = 16.dp, bottom = 172.dp + 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.End
        ) {
            // Items are listed top to bottom, so the add-media entry sits lowest in the column.
            val items = listOf(
                FabMenuItem(icon = Icons.Default.CreateNewFolder, labelRes = R.string.create_album, onClick = onCreateSubAlbum),
                FabMenuItem(icon = Icons.Default.PhotoCamera, labelRes = R.string.take_photo, onClick = onTakePhoto),
                FabMenuItem(icon = Icons.Default.Videocam, labelRes = R.string.record_video, onClick = onRecordVideo),
                FabMenuItem(icon = Icons.Default.PhotoLibrary, labelRes = R.string.add_images_and_videos, onClick = onAddMedia)
            )

            items.forEachIndexed { index, item ->
                AnimatedVisibility(
                    visible = visible,
                    enter = slideInVertically(
                        initialOffsetY = { height -> height * (items.size - index) / 2 },
                    ) + fadeIn(),
                    exit = slideOutVertically(
                        targetOffsetY = { height -> height * (items.size - index) / 2 },
                    ) + fadeOut()
                ) {
                    FabItemIcon(
                        icon = item.icon,
                        label = stringResource(item.labelRes),
                        onClick = { item.onClick(); onDismissRequest() }
                    )
                }
            }
        }
    }
}
