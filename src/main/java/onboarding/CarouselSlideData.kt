package onboarding

/**
 * 轮播幻灯片数据
 * 支持本地资源或远程URL
 */
data class CarouselSlideData(
    val imageRes: Int? = null,
    val imageUrl: String? = null,
    val titleRes: Int,  // 标题资源 ID
    val subtitleRes: Int,  // 副标题资源 ID
    val imageType: ImageType = ImageType.FOLDER
)
