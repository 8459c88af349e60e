package com.callalin.presentation.viewmodels

/**
 * 媒体选择状态数据类 - Presentation层的领域模型
 * 定义媒体选择的UI状态
 */
data class MediaSelectionUiState(
    val mediaItems: List<MediaItem> = emptyList(),
    val allMediaItems: List<MediaItem> = emptyList(),
    val selectedItems: List<MediaItem> = emptyList(),
    val selectedItemsById: Map<Long, MediaItem> = emptyMap(), // 跟踪哪些项目被选中
    val folders: List<MediaFolder> = emptyList(),
    val selectedFolderId: String = "all_media", // 当前选中的文件夹ID
    val isFolderDropdownVisible: Boolean = false,
    val isFilterDropdownVisible: Boolean = false,
    val filterType: MediaSelectionViewModel.MediaFilter = MediaSelectionViewModel.MediaFilter.ALL, // 筛选类型
    val isLoading: Boolean = true,
    val permissionDenied: Boolean = false,
    val failedUris: Set<String> = emptySet() // 跟踪无法加密的媒体文件的URI
)
