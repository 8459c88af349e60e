/*
 * Adapter for a swipeable pager of hidden media items that picks a video or an image page for each
 * item and forwards taps, play requests and download requests to callbacks supplied by the host.
 * `setItems` replaces the list, and `getItemViewType` decides which holder `onCreateViewHolder`
 * builds. The video holder shows a thumbnail from a local file or from `thumbUrl`. The image
 * holder shows a zoomable photo, falls back to `thumbUrl` with a progress bar, and asks for an
 * automatic download only on the page the host reports through `getCurrentPosition` as current.
 */
package com.callalin.presentation.components

import android.graphics.Bitmap
import android.graphics.RectF
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import util.AppUtils
import app.util.FileTypes
import com.github.chrisbanes.photoview.PhotoView
import com.zenvaro.terence.sneaker.R
import com.callalin.provider.domain.HiddenFileInfo
import media.ImageLoadListener
import media.ImageLoader
import pl.droidsonroids.gif.GifImageView

class MediaPagerAdapter(
    private val onMediaClicked: () -> Unit,
    private val onVideoPlayClicked: (HiddenFileInfo) -> Unit,
    private val onDownloadError: (HiddenFileInfo, String?) -> Unit,
    private val onAutoDownloadRequested: (HiddenFileInfo) -> Unit,
    private val getCurrentPosition: () -> Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so the pager shows no pages until `setItems` is called.
     */
    private var items: List<HiddenFileInfo> = emptyList()

    fun setItems(items: List<HiddenFileInfo>) {
        // Uses list equality, so passing a list with equal elements skips the refresh; any other
        // list redraws every page through `notifyDataSetChanged`.
        if (items != this.items) {
            this.items = items
            notifyDataSetChanged()
        }
    }

    // This function tells the pager what kind of view to create for each media item
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (isVideo(item)) TYPE_VIDEO else TYPE_IMAGE
    }

    // This is the helper function to determine the media type
    private fun isVideo(item: HiddenFileInfo): Boolean {
        // Counts as video if `FileTypes` says so or the url ends in ".mp4" in any case, e.g.
        // "clip.MP4"; the empty check runs first so `endsWith` is only reached for a non-empty
        // url.
        return FileTypes.isVideo(item) || (!TextUtils.isEmpty(item.url) && item.url.endsWith(".mp4", true))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the two types returned by `getItemViewType` reach here, so the else branch throws
        // only for a type produced elsewhere.
        return when (viewType) {
            TYPE_VIDEO -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.adapter_video_preview, parent, false)
                VideoViewHolder(view, onMediaClicked, onVideoPlayClicked)
            }
            TYPE_IMAGE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_touch_imageview, parent, false)
                ImageViewHolder(view, onMediaClicked, onDownloadError, onAutoDownloadRequested, getCurrentPosition)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Holders of any other class are left unbound.
        when (holder) {
            is ImageViewHolder -> holder.bind(item)
            is VideoViewHolder -> holder.bind(item)
        }
    }

    override fun getItemCount(): Int = items.size

    // --- View Holders ---

    class VideoViewHolder(
        view: View,
        private val onMediaClicked: () -> Unit,
        private val onVideoPlayClicked: (HiddenFileInfo) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        private val thumbView: ImageView = view.findViewById(R.id.imageView)!!
        private val playButton: ImageView = view.findViewById(R.id.playButton)!!
        /**
         * Null until the first bind, so a play tap before then does nothing.
         */
        private var currentMedia: HiddenFileInfo? = null

        /**
         * Listeners are set once when the holder is created; per-item data reaches them through
         * `currentMedia`, which `bind` updates on each reuse.
         */
        init {
            thumbView.setOnClickListener { onThumbClick(it) }
            playButton.setOnClickListener { onPlayClick(it) }
        }

        private fun onThumbClick(view: View) {
            onMediaClicked.invoke()
        }

        private fun onPlayClick(view: View) {
            currentMedia?.let { onVideoPlayClicked(it) }
        }

        fun bind(mediaItem: HiddenFileInfo) {
            currentMedia = mediaItem
            AppUtils.log("MediaPagerAdapter", "bind: path ${mediaItem.path} url ${mediaItem.url}")

            // A readable local file takes priority over the remote thumbnail.
            if (!TextUtils.isEmpty(mediaItem.path) && AppUtils.fileExists(java.io.File(mediaItem.path))) {
                ImageLoader.with(itemView.context).load(thumbView, mediaItem.path)
            } else if (!TextUtils.isEmpty(mediaItem.thumbUrl)) {
                ImageLoader.with(itemView.context).load(thumbView, mediaItem.thumbUrl)
            }
        }
    }

    class ImageViewHolder(
        view: View,
        private val onMediaClicked: () -> Unit,
        private val onDownloadError: (HiddenFileInfo, String?) -> Unit,
        private val onAutoDownloadRequested: (HiddenFileInfo) -> Unit,
        private val getCurrentPosition: () -> Int
    ) : RecyclerView.ViewHolder(view) {
        private val photoView: PhotoView = view.findViewById(R.id.touch_image_view)!!
        private val gifView: GifImageView = view.findViewById(R.id.default_image_view)!!
        private val progressBar: View = view.findViewById(R.id.progress_bar)!!

        init {
            // At the initial scale, edge drags go to the pager so the user can swipe between
            // pages.
            photoView.setAllowParentInterceptOnEdge(true)
            photoView.setOnMatrixChangeListener { onMatrixChanged(it) }

            photoView.setOnClickListener { onPhotoClick(it) }
            gifView.setOnClickListener { onGifClick(it) }
        }

        /**
         * Runs on every zoom or pan change: at scale 1.0 the pager may take the swipe, while at
         * 2.0 PhotoView keeps edge drags so the user can pan the zoomed image.
         */
        private fun onMatrixChanged(rect: RectF) {
            // only allow swiping the image when it's not zoomed anymore
            if (photoView.scale <= 1f) {
                photoView.setAllowParentInterceptOnEdge(true)
            } else {
                photoView.setAllowParentInterceptOnEdge(false)
            }
        }

        private fun onPhotoClick(view: View) {
            onMediaClicked.invoke()
        }

        private fun onGifClick(view: View) {
            onMediaClicked.invoke()
        }

        private fun requestAutoDownload(mediaItem: HiddenFileInfo) {
            AppUtils.log("MediaPagerAdapter", "startCheckDownload: " + " url " + mediaItem.url)
            onAutoDownloadRequested(mediaItem)
        }

        fun bind(mediaItem: HiddenFileInfo) {
            AppUtils.log("MediaPagerAdapter", "bind: path ${mediaItem.path} url ${mediaItem.url}")

            // Image Loading Logic
            if (!TextUtils.isEmpty(mediaItem.path) && AppUtils.fileExists(java.io.File(mediaItem.path))) {
                // The local file needs no download, so the bar is hidden before the load starts.
                progressBar.visibility = View.GONE
                ImageLoader.with(itemView.context).displayImage(photoView, mediaItem.path, object : ImageLoadListener.ErrorCallback() {
                    override fun onLoadingComplete(mImageView: View, resource: Bitmap?, url: String) {
                        progressBar.visibility = View.GONE
                    }
                })
            } else if (!TextUtils.isEmpty(mediaItem.thumbUrl)) {
                // The bar stays visible until the loader reports completion for the remote
                // thumbnail.
                progressBar.visibility = View.VISIBLE
                ImageLoader.with(itemView.context).displayImage(photoView, mediaItem.thumbUrl, object : ImageLoadListener.ErrorCallback() {
                    override fun onLoadingComplete(mImageView: View, resource: Bitmap?, url: String) {
                        progressBar.visibility = View.GONE
                    }
                })

                // The pager may bind neighbouring pages ahead of time; only the current one
                // triggers a download, e.g. with current page 3, binding page 4 just logs a skip.
                if (bindingAdapterPosition == getCurrentPosition()) {
                    requestAutoDownload(mediaItem)
                } else {
                    AppUtils.log("MediaPagerAdapter", "skip auto download at pos=$bindingAdapterPosition, current=${getCurrentPosition()}")
                }
            }
        }

    }

    companion object {
        /**
         * Values returned by `getItemViewType` and matched in `onCreateViewHolder`.
         */
        private const val TYPE_IMAGE = 0
        private const val TYPE_VIDEO = 1
    }
}
