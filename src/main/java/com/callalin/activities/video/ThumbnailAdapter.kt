/*
 * Shows a strip of rounded video thumbnails with one selectable item, loading each image with
 * Glide. Binding a holder cancels its previous load, shows a grey placeholder, and starts a
 * coroutine in the adapter's IO scope. That coroutine chooses an image source (the local file if
 * it exists, otherwise thumbUrl) and then loads it on the main thread. The adapter tracks one
 * selected position and redraws only the old and new selected rows when it changes. The shared
 * scope is cancelled when the adapter is detached from its RecyclerView.
 */
package com.callalin.activities.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zenvaro.terence.sneaker.R
import com.callalin.provider.domain.HiddenFileInfo
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThumbnailAdapter(
    private  val context: Context,
    private var items: List<HiddenFileInfo>,
    private val itemClickListener: (HiddenFileInfo, Int) -> Unit// 点击回调
) : RecyclerView.Adapter<ThumbnailAdapter.ViewHolder>() {

    /**
     * -1 means nothing is selected, which matches RecyclerView.NO_POSITION.
     */
    private var selectedPosition = -1
    /**
     * SupervisorJob keeps one failed thumbnail load from cancelling the loads of other holders
     * that share this scope.
     */
    private  val scope  = CoroutineScope( SupervisorJob() + Dispatchers.IO)


    fun cancelScope(){
        // A cancelled scope cannot start new coroutines, so loads launched by later binds will not
        // run.
        scope.cancel()
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumbnail: ImageView = itemView.findViewById(R.id.ivThumbnail)!!
        private  val selectionIndicator: View = itemView.findViewById(R.id.viewSelectionIndicator)!!
        /**
         * This is the pending load for this holder, so a rebind can cancel it before starting
         * another.
         */
        private var loadJob: Job? = null


        /**
         * Any exception from the file check counts as "missing".
         */
        private fun  isFileExists( path: String):Boolean{
           return  try{
                File(path).exists()
           }catch ( e:Exception){
               false
           }

        }

        private suspend fun resolveThumbnailPath(info: HiddenFileInfo): String?{
            return withContext(Dispatchers.IO) {
                // The local file is checked first; a non-null url selects thumbUrl, which may
                // itself be null, and otherwise the result is null.
                return@withContext if (info.path != null && isFileExists(info.path)) {
                    info.path
                } else if (info.url != null) {
                    info.thumbUrl
                } else {
                    null
                }
            }
        }



        private  fun loadImage(s:String?){
            if(s!=null){
                Glide.with(itemView.context)
                    .load(s)
                    .apply(
                        RequestOptions()
                            .frame(TimeUnit.MILLISECONDS.toMicros(1))
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .transform(
                                CenterCrop(),
                                RoundedCorners(
                                    itemView.context.resources.getDimensionPixelSize(R.dimen.thumbnail_corner_radius)
                                )
                            )
                            .override(150, 150)
                            .placeholder(android.R.color.darker_gray)
                            .error(R.drawable.ic_broken_image)
                    )
                    .into(thumbnail)
            }else{
                // With no source, the broken-image icon is shown with the same crop and corners.
                Glide.with(itemView.context)
                    .load(R.drawable.ic_broken_image)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(
                            itemView.context.resources.getDimensionPixelSize(R.dimen.thumbnail_corner_radius)
                        )
                    )
                    .into(thumbnail)
            }
        }



        private fun showPlaceholder(){
            Glide.with(itemView.context)
                .load(android.R.color.darker_gray)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE) // 占位图不缓存
                        .transform(
                            CenterCrop(),
                            RoundedCorners(
                                itemView.context.resources.getDimensionPixelSize(R.dimen.thumbnail_corner_radius)
                            )
                        )
                        .placeholder(android.R.color.darker_gray)
                )
                .into(thumbnail)

        }

        fun bind(item: HiddenFileInfo, isSelected: Boolean, scope: CoroutineScope) {
            // 设置选中状态
            selectionIndicator.visibility = if (isSelected) View.VISIBLE else View.GONE
            // 清理之前的加载任务
            loadJob?.cancel()
            // 清除Glide请求
            Glide.with(itemView.context).clear(thumbnail)
            // Clearing the Glide request and the bitmap keeps a recycled view from briefly showing
            // the previous item's image.
            thumbnail.setImageBitmap(null)
            // 显示加载状态
            showPlaceholder()
            // File access runs on the scope's IO dispatcher, and Glide is called back on Main
            // because it must target the view from the UI thread.
            loadJob = scope.launch {
                val thumbPath =  resolveThumbnailPath(item)
                AppUtils.log("ThumbnailAdapter", " image path $thumbPath")
               withContext(Dispatchers.Main) { loadImage(thumbPath) }
            }



        }



    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, position == selectedPosition,scope)
        // 设置点击监听
        holder.itemView.setOnClickListener {
            // The position is captured at bind time and passed with the item.
            itemClickListener(item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_video_thumbnail, parent, false)
        return ViewHolder(view)
    }

    fun setSelectedPosition(position: Int) {
        // Reselecting the same row or passing an out-of-range position does nothing.
        if (position != selectedPosition && position >= 0 && position < items.size) {
            val oldPosition = selectedPosition
            selectedPosition = position

            // 通知指定位置更新
            if (oldPosition != RecyclerView.NO_POSITION) {
                // Only the two affected rows are redrawn. Selecting 2 and then 5 refreshes rows 2
                // and 5, while the first selection refreshes only the new row.
                notifyItemChanged(oldPosition)
            }
            notifyItemChanged(selectedPosition)
        }
    }

    fun setItems(newItems: List<HiddenFileInfo>) {
        // selectedPosition is kept as is, so it refers to the same index in the new list.
        this.items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onDetachedFromRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops all pending thumbnail loads once no RecyclerView uses this adapter.
        cancelScope()
    }

}
