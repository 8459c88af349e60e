/*
 * Renders a recycle-bin screen that loads hidden file entries through RecycleBinViewModel, shows
 * them in a three-column grid, and lets the user recover or permanently delete them, either in
 * bulk through an edit mode or one at a time from a full-screen pager preview. All list,
 * selection, loading and progress data comes from the view model's uiState. This file keeps only
 * local UI state: the dialog flags, the preview flag with the tapped index, and the measured
 * heights of the bottom banner and the edit bar. Bulk actions pass through a confirmation dialog
 * and then call recover or delete with two callbacks. On success the callback opens a result
 * activity and reloads the list; on failure it hands the CopyInfo to AppUtils. The bars and the
 * banner are overlaid in one Box using zIndex, so the grid makes room for them with content
 * padding rather than with layout.
 */
package recyclebin.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zenvaro.terence.sneaker.R
import com.callalin.activities.result.OperateSuccessComposeActivity
import com.callalin.info.CopyInfo
import com.callalin.presentation.viewmodels.RecycleBinViewModel
import com.callalin.provider.domain.HiddenFileInfo
import app.components.BottomBanner
import app.components.EditModeBottomBar
import app.components.EditModeTopBar
import app.components.ThumbnailImage
import theme.Dimens
import util.AppUtils
import app.util.DeviceState
import app.util.FileTypes
import org.koin.androidx.compose.koinViewModel

/**
 * 回收站屏幕
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun RecycleBinScreen(
    modifier: Modifier = Modifier,
    viewModel: RecycleBinViewModel = koinViewModel(),
    onNavigateBack: () -> Unit
) {
    // Every branch below reads from this snapshot, so any uiState emission from the view model
    // recomposes the screen.
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // 对话框
    val showRecoverDialog = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    // 预览
    val showPreview = remember { mutableStateOf(false) }
    // 从网格点击时，记录所点的位置
    val previewIndex = remember { mutableStateOf(0) }
    // remember has no key here, so the large-screen check runs once when this composable enters
    // composition and is not repeated on recomposition.
    val isTablet = remember { DeviceState.isLargeScreen(context) }
    // Both heights start at 0.dp and are filled in later by the banner's onHeightChanged and the
    // edit bar's onGloballyPositioned. Until the first measurement arrives, the grid's bottom
    // padding is just Dimens.screenPadding.
    val bottomBarHeight = remember { mutableStateOf(0.dp) }
    val editBarHeight = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    // Keyed on Unit, so loadItems runs once when the screen enters composition. Later reloads
    // happen only in the success callbacks of the bulk recover and delete.
    LaunchedEffect(Unit) {
        viewModel.loadItems(context)
    }

    // 恢复确认对话框
    if (showRecoverDialog.value) {
        // onConfirm clears the flag before calling recover, so the dialog leaves composition at
        // once instead of staying up while the operation runs.
        ConfirmDialog(
            title = stringResource(id = R.string.sure_to_recover),
            message = stringResource(id = R.string.sure_to_recover_hint),
            onDismiss = { showRecoverDialog.value = false },
            onConfirm = {
                // 先关闭对话框
                showRecoverDialog.value = false
                viewModel.recover(context, { hint ->
                    showOperateSuccess(context, hint)
                    // The reload happens only on the success path, so the grid reflects what was
                    // recovered. The failure path shows the error and leaves the list as it is.
                    viewModel.loadItems(context)
                }, { info ->
                    showCopyError(context as Activity, info)
                })
            })
    }

    // 永久删除确认对话框（回收站内删除）
    if (showDeleteDialog.value) {
        // Mirrors the recover dialog, but uses the bin_del_hint message and calls the view model's
        // delete for the current selection.
        ConfirmDialog(
            title = stringResource(id = R.string.sure_to_delete),
            message = stringResource(id = R.string.bin_del_hint),
            onDismiss = { showDeleteDialog.value = false },
            onConfirm = {
                // 先关闭对话框
                showDeleteDialog.value = false
                viewModel.delete(context, { hint ->
                    showOperateSuccess(context, hint)
                    // As with recover, only a successful delete triggers a reload of the bin
                    // contents.
                    viewModel.loadItems(context)
                }, { info ->
                    showCopyError(context as Activity, info)
                })
            })
    }

    // Children are stacked by zIndex: the grid has the default 0, the TopAppBar and the banner
    // have 1, and the edit top and bottom bars have 3. ProcessingOverlay sets no zIndex, so it
    // draws above the grid but beneath any bar with zIndex 1 or 3.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        // 顶部栏与编辑栏叠加在顶部，底部栏叠加在底部
        contentAlignment = Alignment.TopStart
    ) {
        // 顶部 TopAppBar
        run {
            // The container colour matches the screen background, so the overlaid bar blends with
            // the grid scrolling beneath it.
            val colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.background,
                titleContentColor = MaterialTheme.colorScheme.onBackground,
                navigationIconContentColor = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // The title is empty. The bar carries only the back button and, outside edit mode, the
            // edit action.
            TopAppBar(
                modifier = Modifier.align(Alignment.TopCenter).zIndex(1f),
                title = { },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    // 仅在非编辑模式下显示“编辑”
                    if (!ui.isEditMode) {
                        // The edit button is hidden once edit mode starts, because EditModeTopBar
                        // then covers this bar at a higher zIndex and supplies its own cancel.
                        TextButton(onClick = { viewModel.enterEditMode() }) {
                            Text(text = "编辑")
                        }
                    }
                },
                colors = colors
            )

            // 编辑模式顶部栏，叠加在 TopAppBar 之上
            EditModeTopBar(
                visible = ui.isEditMode,
                selectedCount = ui.selected.size,
                totalCount = ui.items.size,
                isAllSelected = ui.items.isNotEmpty() && ui.selected.size == ui.items.size,
                onToggleSelectAll = { viewModel.toggleSelectAll() },
                onCancel = { viewModel.exitEditMode() },
                modifier = Modifier.align(Alignment.TopCenter).zIndex(3f)
            )
        }

        // 内容：加载中 / 空态 / 网格列表
        when {
            // Loading is checked first, so while isLoading is true the spinner replaces the grid
            // even if items already exist.
            ui.isLoading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) { CircularProgressIndicator() }
            }
            // The empty message appears only after loading has finished with no items.
            ui.items.isEmpty() -> {
                EmptyContent()
            }
            else -> {
                // 在 ContentGrid 顶部留出 TopAppBar 与状态栏的高度
                val systemBars = WindowInsets.statusBars.asPaddingValues()
                // 64.dp is used as the overlaid TopAppBar height and is added to the status-bar
                // inset, so the first grid row starts beneath the bar. For example, a 24dp status
                // bar gives 88dp of top padding.
                val topBarHeight: Dp = 64.dp + systemBars.calculateTopPadding()
                ContentGrid(
                    items = ui.items,
                    isEditMode = ui.isEditMode,
                    selected = ui.selected,
                    topContentPadding = if (ui.isEditMode) {
                        // In edit mode the top padding gets an extra screenPadding, giving a gap
                        // beneath the EditModeTopBar.
                        topBarHeight + Dimens.screenPadding
                    } else {
                        topBarHeight
                    },
                    bottomContentPadding = if (ui.isEditMode) {
                        // The bottom padding has three cases. In edit mode it uses the measured
                        // edit bar height; for example, a 72dp bar gives 72dp plus screenPadding.
                        // On a phone outside edit mode it uses the reported banner height plus
                        // screenPadding. On a tablet outside edit mode it falls back to the fixed
                        // Dimens.bottomPadding, since no banner is shown there.
                        editBarHeight.value + Dimens.screenPadding
                    } else if (!ui.isEditMode && !isTablet) {
                        bottomBarHeight.value + Dimens.screenPadding
                    } else {
                        Dimens.bottomPadding
                    },
                    onItemClick = { item, index ->
                        if (ui.isEditMode) {
                            // In edit mode a tap only toggles the item's selection and never opens
                            // the preview.
                            viewModel.toggleSelect(item)
                        } else {
                            // This index is the position in the full ui.items list, not in the
                            // preview list. PreviewOverlay converts it to a page number.
                            previewIndex.value = index
                            showPreview.value = true
                        }
                    }
                )
            }
        }

        // 底部编辑操作栏
        AnimatedVisibility(
            visible = ui.isEditMode,
            modifier = Modifier.align(Alignment.BottomCenter).zIndex(3f),
            enter = slideInVertically(initialOffsetY = { height -> height }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { height -> height }) + fadeOut()
        ) {
            // The measured pixel height is converted to dp through the current density. The grid's
            // bottom padding therefore follows the real bar height, divider included. The
            // AnimatedVisibility slides the bar in and out by that same height.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .onGloballyPositioned { coords ->
                        editBarHeight.value = with(density) { coords.size.height.toDp() }
                    },
                verticalArrangement = Arrangement.Top
            ) {
                // A thin divider separates the edit bar from the grid content above it.
                androidx.compose.material3.Divider(
                    color = MaterialTheme.colorScheme.outlineVariant
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both actions are disabled while the selection is empty, so the bulk confirm
                    // dialogs can only open with at least one selected item.
                    EditModeBottomBar(
                        icon = Icons.Default.Restore,
                        label = stringResource(id = R.string.recover),
                        onClick = { showRecoverDialog.value = true },
                        enabled = ui.selected.isNotEmpty()
                    )
                    EditModeBottomBar(
                        icon = Icons.Default.Delete,
                        label = stringResource(id = R.string.delete),
                        onClick = { showDeleteDialog.value = true },
                        enabled = ui.selected.isNotEmpty()
                    )
                }
            }
        }

        // While processing, the overlay shows progress as processedCount over totalCount, both
        // taken from the view model state.
        if (ui.isProcessing) {
            ProcessingOverlay(current = ui.processedCount, total = ui.totalCount)
        }

        // 非编辑模式且非平板时显示底部栏，并记录其高度
        if (!ui.isEditMode && !isTablet) {
            // The banner appears only on phones outside edit mode. Its reported height drives the
            // grid's bottom padding in that case. The last reported value stays in bottomBarHeight
            // after the banner leaves, but edit mode does not read it.
            BottomBanner(
                modifier = Modifier.align(Alignment.BottomCenter).zIndex(1f),
                onHeightChanged = { height -> bottomBarHeight.value = height },
                bannerId = "e5c2a24fca178476d6"
            )
        }
    }

    // 预览覆盖层
    if (showPreview.value) {
        // The single-item actions call restore and purge with an empty success lambda. Unlike the
        // bulk path, they open no result activity, trigger no loadItems, and leave the preview
        // open. Failures still go through showCopyError.
        PreviewOverlay(
            items = ui.items,
            initialIndex = previewIndex.value,
            onDismiss = { showPreview.value = false },
            onRecover = { info ->
                viewModel.restore(context, info, { }, { result ->
                    showCopyError(context as Activity, result)
                })
            },
            onDelete = { info ->
                viewModel.purge(context, info, { }, { result ->
                    showCopyError(context as Activity, result)
                })
            }
        )
    }
}

/**
 * A shared confirmation dialog with the platform OK and Cancel labels. A tap outside the dialog or
 * a back press calls onDismiss, the same as Cancel. The dialog never hides itself, so each
 * caller's onConfirm must clear its own visibility flag.
 */
@Composable
private fun ConfirmDialog(
    title: String,
    message: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(text = stringResource(id = android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(id = android.R.string.cancel))
            }
        },
        title = { Text(text = title) },
        text = { Text(text = message) }
    )
}

/**
 * A fixed three-column lazy grid that uses the caller-supplied top and bottom padding to keep
 * items clear of the overlaid bars, with screenPadding at the sides.
 */
@Composable
private fun ContentGrid(
    items: List<HiddenFileInfo>,
    isEditMode: Boolean,
    selected: Set<HiddenFileInfo>,
    topContentPadding: Dp,
    bottomContentPadding: Dp,
    onItemClick: (HiddenFileInfo, Int) -> Unit
) {
    // The grid state lives inside ContentGrid, and ContentGrid is composed only in the non-empty,
    // non-loading branch. Whenever the spinner or the empty state replaces it, the scroll position
    // starts over when the grid returns.
    val gridState = rememberLazyGridState()
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        state = gridState,
        contentPadding = PaddingValues(
            start = Dimens.screenPadding,
            top = topContentPadding,
            end = Dimens.screenPadding,
            bottom = bottomContentPadding
        ),
        verticalArrangement = Arrangement.spacedBy(Dimens.gridSpacing),
        horizontalArrangement = Arrangement.spacedBy(Dimens.gridSpacing)
    ) {
        // Keying items by fileId keeps their identity stable across reloads. Lazy grids require
        // unique keys, so two entries with the same fileId would fail at runtime. The index passed
        // on is the item's position in the full list.
        itemsIndexed(items, key = { _, item -> item.fileId }) { index, item ->
            RecycleBinGridItem(
                item = item,
                isEditMode = isEditMode,
                isSelected = selected.contains(item),
                onClick = { onItemClick(item, index) }
            )
        }
    }
}

/**
 * A square card whose layers are drawn in order: a thumbnail or the file name, then a play badge
 * for videos, then the selection tint when it applies. Later layers draw on top of earlier ones.
 */
@Composable
private fun RecycleBinGridItem(
    item: HiddenFileInfo,
    isEditMode: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f),
        shape = RoundedCornerShape(Dimens.cornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
            contentColor = MaterialTheme.colorScheme.onSurface
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = Dimens.cardElevation / 2)
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            val context = LocalContext.current
            // The thumbnail is shown only when safeThumbUrl is neither null nor empty. Otherwise
            // the card falls back to the file name on a surfaceVariant background.
            val safeThumbUrl = item.safeThumbUrl
            if (!safeThumbUrl.isNullOrEmpty()) {
                ThumbnailImage(
                    modifier = Modifier.fillMaxSize(),
                    context = context,
                    url = safeThumbUrl
                )
            } else {
                // 无缩略图时显示文件名
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.surfaceVariant),
                    contentAlignment = Alignment.Center
                ) {
                    // A null fileName shows as blank. Long names are cut to one line with an
                    // ellipsis.
                    Text(
                        text = item.fileName ?: "",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // 视频角标
            if (FileTypes.isVideo(item)) {
                // The play badge sits at the bottom-start corner on a translucent scrim, so it
                // stays readable over bright thumbnails.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(6.dp)
                        .background(
                            MaterialTheme.colorScheme.scrim.copy(alpha = 0.35f),
                            RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                ) {
                    Icon(
                        Icons.Filled.PlayArrow,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = Color.White
                    )
                }
            }
            // 选中遮罩
            if (isEditMode && isSelected) {
                // The tint and check mark appear only when edit mode is on and the item is
                // selected. A stale isSelected value has no effect outside edit mode.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Filled.Check,
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(48.dp)
                            .padding(0.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}

/**
 * Shows a full-screen horizontal pager over only the image and video entries, opening at the page
 * of the tapped grid item. The recover and delete buttons first capture the current page's item
 * and then ask for confirmation. The confirmed item is handed to onRecover or onDelete, and the
 * page title shows the position as current over total.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun PreviewOverlay(
    items: List<HiddenFileInfo>,
    initialIndex: Int,
    onDismiss: () -> Unit,
    onRecover: (HiddenFileInfo) -> Unit,
    onDelete: (HiddenFileInfo) -> Unit
) {
    // 只预览图片和视频
    val previewItems = remember(items) {
        // Other file types are left out of the pager. The remember key on items recomputes the
        // filter whenever the list changes after a reload.
        items.filter { FileTypes.isImage(it) || FileTypes.isVideo(it) }
    }
    // 将网格中的位置换算为预览列表中的页码
    val initialPage = remember(items, initialIndex) {
        // For example, items [doc, imageA, videoB] tapped at index 2 gives current = videoB. The
        // preview list is [imageA, videoB], so the initial page is 1. If the tapped item was not
        // an image or video, or the index is out of range, indexOfFirst returns -1 and the pager
        // starts at page 0.
        val current = items.getOrNull(initialIndex)
        val index = previewItems.indexOfFirst { it.fileId == current?.fileId }
        if (index >= 0) index else 0
    }
    // The page-count lambda is read lazily, so the pager follows the size of previewItems after it
    // changes. initialPage is used only when the pager state is first created.
    val pagerState = rememberPagerState(initialPage = initialPage) { previewItems.size }
    val showRecoverConfirm = remember { mutableStateOf(false) }
    val showDeleteConfirm = remember { mutableStateOf(false) }
    // Holds the item that was on screen when a button was pressed, so the dialog acts on that item
    // even if the pager moves while the dialog is open.
    val pendingItem = remember { mutableStateOf<HiddenFileInfo?>(null) }

    Surface(color = MaterialTheme.colorScheme.background) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(text = "${pagerState.currentPage + 1} / ${previewItems.size}") },
                    navigationIcon = {
                        IconButton(onClick = onDismiss) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    }
                )
            },
            bottomBar = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // getOrNull returns null when the list is empty or the page is out of range.
                    // The confirm handler then does nothing, because of ?.let.
                    EditModeBottomBar(
                        icon = Icons.Default.Restore,
                        label = stringResource(id = R.string.recover),
                        onClick = {
                            pendingItem.value = previewItems.getOrNull(pagerState.currentPage)
                            showRecoverConfirm.value = true
                        },
                        enabled = previewItems.isNotEmpty()
                    )
                    EditModeBottomBar(
                        icon = Icons.Default.Delete,
                        label = stringResource(id = R.string.delete),
                        onClick = {
                            pendingItem.value = previewItems.getOrNull(pagerState.currentPage)
                            showDeleteConfirm.value = true
                        },
                        enabled = previewItems.isNotEmpty()
                    )
                }
            },
            containerColor = MaterialTheme.colorScheme.background
        ) { innerPadding ->
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            ) { page ->
                val item = previewItems[page]
                // Each page renders the same safeThumbUrl that the grid uses, for images and
                // videos alike, stretched to the pager's full area.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    ThumbnailImage(
                        modifier = Modifier.fillMaxSize(),
                        context = LocalContext.current,
                        url = item.safeThumbUrl.orEmpty()
                    )
                }
            }

            // On confirm the dialog is closed first, then the pending item, if any, goes to
            // onRecover, and finally pendingItem is cleared so a later dialog cannot reuse it.
            if (showRecoverConfirm.value) {
                ConfirmDialog(
                    title = stringResource(id = R.string.sure_to_recover),
                    message = stringResource(id = R.string.sure_to_recover_hint),
                    onDismiss = { showRecoverConfirm.value = false },
                    onConfirm = {
                        showRecoverConfirm.value = false
                        pendingItem.value?.let(onRecover)
                        pendingItem.value = null
                    }
                )
            }

            // Same order as the recover confirm, but the pending item goes to onDelete.
            if (showDeleteConfirm.value) {
                ConfirmDialog(
                    title = stringResource(id = R.string.sure_to_delete),
                    message = stringResource(id = R.string.bin_del_hint),
                    onDismiss = { showDeleteConfirm.value = false },
                    onConfirm = {
                        showDeleteConfirm.value = false
                        pendingItem.value?.let(onDelete)
                        pendingItem.value = null
                    }
                )
            }
        }
    }
}

/**
 * A centered message shown once loading has finished with no items in the bin.
 */
@Composable
private fun EmptyContent() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(id = R.string.recycler_bin_empty),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * A dimming scrim over the whole Box with a spinner and a progress count.
 */
@Composable
private fun ProcessingOverlay(current: Int, total: Int) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.4f)),
        contentAlignment = Alignment.Center
    ) {
        Surface(shape = RoundedCornerShape(Dimens.cornerRadius)) {
            Column(
                modifier = Modifier.padding(Dimens.overlayPadding),
                verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator()
                // Prints the raw counts, for example "3 / 10". Nothing here clamps current to
                // total.
                Text(text = "$current / $total")
            }
        }
    }
}

/**
 * Needs an Activity rather than a plain Context, because AppUtils.handleCopyError takes one.
 */
private fun showCopyError(activity: Activity, info: CopyInfo) {
    AppUtils.handleCopyError(activity, info)
}

private fun showOperateSuccess(context: Context, hint: CharSequence) {
    // TextUtils.isEmpty treats both null and zero-length as empty. An empty hint therefore opens
    // no success screen, although the bulk caller still reloads the list.
    if (!TextUtils.isEmpty(hint)) {
        // The hint travels to OperateSuccessComposeActivity as a CharSequence extra under the
        // "hint" key.
        val intent = Intent(context, OperateSuccessComposeActivity::class.java)
        intent.putExtra("hint", hint)
        context.startActivity(intent)
    }
}
