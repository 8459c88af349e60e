package app.settings

import com.callalin.provider.domain.HiddenFileInfo

// 媒体状态数据类
data class MediaState(
    val isLoading: Boolean = false,
    val mediaItems: List<HiddenFileInfo> = emptyList(),
    val currentPosition: Int = 0,
    val isPlaying: Boolean = false,
    val controlsVisible: Boolean = true,
    val error: String? = null,
    val totalCount: Int = 0,
    val isAutoPlaySlideshow: Boolean = false,
    val isOrientationLocked: Boolean = false,
    val currentSortMode: Int = 3,
    val isDownloading: Boolean = false,
    val downloadProgress: Int = 0,
    val directoryId: String = ""
)
