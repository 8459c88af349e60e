/*
 * Shows hidden video files as a grid of thumbnails, loading rows from a database cursor on a
 * background thread and showing them in the order chosen by the sort mode. A cursor passed to
 * submitCursor is turned into a list, handed to the caller's callback and then to updateItems on
 * the main thread. updateItems stores the raw list and asks SortModeChecker to sort it by
 * sortMode, and the sorted result becomes displayedItems, which binding, counting and getItem
 * read. setSortMode re-sorts the same raw list whenever the mode changes.
 */
package com.callalin.activities.video

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.directory.HiddenFileDao
import util.AppUtils
import app.util.SortModeChecker
import executor.BackgroundExecutor
import com.zenvaro.terence.sneaker.R
import com.callalin.provider.domain.HiddenFileInfo
import media.ImageLoader

class PreviewVideoAdapter(private val context: Context, private val  onItemClickListener: ((HiddenFileInfo) -> Unit)?
) : RecyclerView.Adapter<PreviewVideoAdapter.PreviewHolder>() {
    private val  tag="PreviewVideoAdapter"

    // 数据管理
    private var sourceItems: List<HiddenFileInfo> = emptyList() // 原始数据
    /**
     * Only this list backs the adapter positions; sourceItems is never read for display.
     */
    private var displayedItems: List<HiddenFileInfo> = emptyList() // 排序后的数据
    private var sortMode: Int = 3 // 默认排序模式
    private val mainHandler = Handler(Looper.getMainLooper()) // 主线程Handler

    init {
        // The field already starts at 3, so this re-sorts only if the checker returns a different
        // mode.
        setSortMode(SortModeChecker.validate(3))
    }

    private fun sortItems() {
        if (sourceItems.isEmpty()) return

        // The sorted list arrives through a callback, and the whole adapter is redrawn once it is
        // stored.
        SortModeChecker.sort(sourceItems, sortMode) { sortedList ->
            displayedItems = sortedList
            notifyDataSetChanged()
        }
    }
    fun clear(){
        displayedItems = emptyList() // 排序后的数据
        sourceItems  = emptyList() // 原始数据
        notifyDataSetChanged()
    }


    fun getItem(position: Int): HiddenFileInfo? {
        // Positions outside the shown list give null instead of throwing, e.g. position 5 with 5
        // items.
        return if (position in 0 until displayedItems.size) displayedItems[position] else null
    }

    override fun onBindViewHolder(holder: PreviewHolder, position: Int) {
        val item  = displayedItems[position]
        holder.itemPosition = position
        // The holder keeps its bound position and item.
        holder.info = item

        // 设置缩略图
        if (!TextUtils.isEmpty(item.path)) {
            // A local path wins over thumbUrl, and the thumbnail URL is used only when path is
            // empty.
            ImageLoader.with(context).load(holder.imageView, item.path)
        } else if (!TextUtils.isEmpty(item.thumbUrl)) {
            ImageLoader.with(context).load(holder.imageView, item.thumbUrl)
        }

        holder.playButton?.visibility = View.GONE

        // 设置点击事件
        holder.view.setOnClickListener {
            // The click hands back the item captured at bind time, not a position.
            onItemClickListener?.invoke( item)
        }
    }

    override fun getItemCount() : Int {
        return displayedItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewHolder {
        // 创建自定义布局
        val  view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_video_preview, parent, false)
        return PreviewHolder(view)
    }




    override fun onViewDetachedFromWindow(holder: PreviewHolder) {
        super.onViewDetachedFromWindow(holder)
        AppUtils.log(tag,"onViewDetachedFromWindow ")
    }



    override fun onViewRecycled(holder: PreviewHolder) {
        super.onViewRecycled(holder)
        AppUtils.log(tag,"onViewRecycled ")
    }

    /**
     * An unchanged mode does nothing, so repeated calls don't trigger a re-sort.
     */
    fun setSortMode( sortMode:Int) {
        if (this.sortMode != sortMode) {
            this.sortMode = sortMode
            sortItems()
        }
    }


    class PreviewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var itemPosition: Int = 0
        val imageView: ImageView
        val playButton: ImageView?
        var info: HiddenFileInfo? = null

        init {

            // 初始化自定义布局中的组件
            imageView = view.findViewById(R.id.imageView)!!
            // playButton may be missing from the layout, hence the nullable type.
            playButton = view.findViewById(R.id.playButton)
            playButton?.visibility = View.GONE
        }

    }

    fun submitCursor(cursor: Cursor?, callback: ((List<HiddenFileInfo>) -> Unit)?) {
        // An empty or null cursor only refreshes the view; the stored data is kept and the
        // callback is not called.
        if (cursor == null || cursor.count == 0) {
            notifyDataSetChanged()
            return
        }

        BackgroundExecutor.get().execute {
            try {
                val list = ArrayList<HiddenFileInfo>()
                // Rewinding to before the first row lets the loop read every row wherever the
                // cursor was left.
                cursor.moveToPosition(-1)

                while (cursor.moveToNext()) {
                    val item = HiddenFileDao.getInstance().fromCursor(cursor)
                    // Rows the DAO cannot map return null and are skipped.
                    item?.let { list.add(it) }
                }

                mainHandler.post {
                    // The callback sees the unsorted list before the adapter stores and sorts it.
                    callback?.invoke(list)
                    updateItems(list)
                }
            } catch (e: Exception) {
                // On failure nothing is posted, so neither the callback nor the adapter data
                // changes.
                AppUtils.log(tag,"Error loading data from cursor: ${e.message}")
            }
        }
    }
    fun updateItems(items: List<HiddenFileInfo>) {
        // Comparison uses list equality, so a list with the same items in the same order does not
        // trigger a re-sort.
        if (items != sourceItems) {
            sourceItems = items
            sortItems()
        }
    }
}
