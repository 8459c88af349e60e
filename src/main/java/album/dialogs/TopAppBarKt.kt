/*
 * Draws an album screen's top bar as Compose UI: a transparent, center-aligned app bar with a
 * circular back button and an overflow button, plus a separate gradient backdrop that a caller
 * layers beneath it. Both pieces show and hide through AnimatedVisibility, driven by their
 * `visible` argument. The overflow button either forwards to onMenuClick or opens a local dropdown
 * whose entries exist only for the handlers that were passed. Each entry runs its handler and then
 * closes the menu. The shared colors at the top tint the bar's text, its icons and the circles
 * behind them.
 */
package album.dialogs

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material.icons.automirrored.outlined.List
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvaro.terence.sneaker.R

/**
 * The title text and the tints of the back and overflow icons use these two colors.
 */
val titleColor = Color.White
val iconColor = Color.White
/**
 * Fills the circle behind each ActionIconButton at 15% black, which gives the white icons a darker
 * backing.
 */
private val scrimColor = Color.Black.copy(alpha = 0.15f)
val strongScrimColor = Color.Black.copy(alpha = 0.3f)
/**
 * Used as the bottom end of the backdrop gradient.
 */
val transparentColor = Color.Transparent

/**
 * Builds a round clickable icon holder: 36dp across, with the caller's content centered inside.
 */
@Composable
fun ActionIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Modifier order matters here. clip comes before background and clickable, so the scrim and
    // the click ripple stay inside the circle. padding comes last, so the 8dp inset applies only
    // to the content, which leaves 36 - 2×8 = 20dp for the icon.
    Box(
        modifier = modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(scrimColor)
            .clickable(onClick = onClick)
            .padding(8.dp),
        contentAlignment = Alignment.Center,
        content = { content() }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlbumTopAppBar(
    title: String,
    onBackClick: () -> Unit,
    onMenuClick: () -> Unit,
    modifier: Modifier = Modifier,
    onEditClick: (() -> Unit)? = null,
    onSortClick: (() -> Unit)? = null,
    onViewToggleClick: (() -> Unit)? = null,
    isGrid: Boolean = false,
    visible: Boolean = true
) {
    // The slide lambdas return minus the full height. On enter the bar starts one bar-height above
    // its final place and slides down while fading in; on exit it moves back up while fading out.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = slideInVertically { -it } + fadeIn(),
        exit = slideOutVertically { -it } + fadeOut()
    ) {
        // This state is remembered inside the animated content. When the bar finishes hiding, that
        // content leaves composition and the state is discarded, so the menu is closed the next
        // time the bar appears.
        var isMenuExpanded by remember { mutableStateOf(false) }
        CenterAlignedTopAppBar(
            title = {
            Text(
                title,
                color = titleColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal
            )
        },
            modifier = Modifier.padding(top = 4.dp),
            navigationIcon = {
                Box(
                    Modifier.padding(start = 8.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The back button is the bar's only navigation icon, and it calls onBackClick
                    // directly.
                    ActionIconButton(
                        onClick = onBackClick,
                        content = {
                            Icon(
                                imageVector = Icons.AutoMirrored.Default.ArrowBack,
                                contentDescription = null,
                                tint = iconColor
                            )
                        }
                    )
                }
            },
            actions = {
                Box(
                    Modifier.padding(end = 8.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Clicks are dispatched on which handlers exist. If all three entry handlers
                    // are null, the click goes to onMenuClick; if any is set, onMenuClick is never
                    // called and the dropdown opens instead. For example, when only onSortClick is
                    // passed, the menu opens with a single sort entry.
                    ActionIconButton(
                        onClick = {
                            // Without any menu entries the button acts as a plain menu button
                            if (onEditClick == null && onSortClick == null && onViewToggleClick == null) {
                                onMenuClick()
                            } else {
                                isMenuExpanded = true
                            }
                        },
                        content = {
                            Icon(
                                imageVector = Icons.Default.MoreVert,
                                contentDescription = null,
                                tint = iconColor
                            )
                        }
                    )

                    // The menu is anchored to the surrounding Box. The -16dp horizontal offset
                    // shifts it left. Because the end padding follows the background, the extra
                    // 16dp sits inside the surface-colored area.
                    DropdownMenu(
                        expanded = isMenuExpanded,
                        onDismissRequest = { isMenuExpanded = false },
                        modifier = Modifier
                            .wrapContentWidth()
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(end = 16.dp),
                        offset = DpOffset((-16).dp, 0.dp)
                    ) {
                        // Entries always appear in the order edit, sort, view toggle. Each one is
                        // composed only when its handler is non-null, so the menu shrinks to match
                        // what the caller supplies.
                        onEditClick?.let { editHandler ->
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        "编辑",
                                        color = MaterialTheme.colorScheme.onSurface
                                    )
                                },
                 onClick = {
                    editHandler()
                    isMenuExpanded = false
                },
                                leadingIcon = {
                                    Icon(
                                        Icons.Default.Edit,
                                        contentDescription = null,
                                        tint = MaterialTheme.colorScheme.primary
                                    )
                                }
                            )
                        }
                        // This entry follows the same pattern as the edit entry: it runs the
                        // handler, then closes the menu.
                        onSortClick?.let { sortHandler ->
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        "排序",
                                        color = MaterialTheme.colorScheme.onSurface
                                    )
                                },
                 onClick = {
                    sortHandler()
                    isMenuExpanded = false
                },
                                leadingIcon = {
                                    Icon(
                                        imageVector = Icons.AutoMirrored.Default.Sort,
                                        contentDescription = null,
                                        tint = MaterialTheme.colorScheme.primary
                                    )
                                }
                            )
                        }
                        // The label and icon follow isGrid. When isGrid is true, the entry shows
                        // the grid_view string with the GridView icon; when false, it shows
                        // list_view with the List icon. Nothing here flips isGrid, so the entry
                        // changes only after the caller passes a new value.
                        onViewToggleClick?.let { viewToggleHandler ->
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        text = if (isGrid) {
                                            stringResource(R.string.grid_view)
                                        } else {
                                            stringResource(R.string.list_view)
                                        },
                                        color = MaterialTheme.colorScheme.onSurface
                                    )
                                },
                 onClick = {
                    viewToggleHandler()
                    isMenuExpanded = false
                },
                                leadingIcon = {
                                    Icon(
                                        imageVector = if (isGrid) {
                                            Icons.Outlined.GridView
                                        } else {
                                            Icons.AutoMirrored.Outlined.List
                                        },
                                        contentDescription = null,
                                        tint = MaterialTheme.colorScheme.primary
                                    )
                                }
                            )
                        }
                    }
                }
            },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = Color.Transparent
            )
        )
    }
}

/**
 * Fades in and out with no slide, unlike the bar. The Box has no content and no height of its own,
 * so its height comes from the constraints set by the caller's modifier; without one, it measures
 * at its minimum height.
 */
@Composable
fun GradientTopAppBarBackground(
    modifier: Modifier = Modifier,
    visible: Boolean = true
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0.3f),
                            transparentColor
                        ),
                        startY = 0f,
                        endY = 200f
                    )
                )
        )
    }
}
