/*
 * Shows a grid of media items read from a cursor, laid out as equal squares sized from the screen
 * width, and marks one chosen item with a check icon. Each row is turned into a SimpleFileInfo
 * once and cached by position until the cursor is swapped, so scrolling back reuses the built
 * object. A tap hands the item and its position to the ItemActionListener set through
 * setItemClickListener. The caller then marks the choice with setSelectedPosition, which redraws
 * every row.
 */
package com.callalin.activities.dir

import android.content.Context
import android.database.Cursor
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.zenvaro.terence.sneaker.R
import com.callalin.entity.SimpleFileInfo
import com.callalin.wiget.CursorRecyclerViewAdapter

import listener.ItemActionListener

import media.ImageLoader

import pl.droidsonroids.gif.GifImageView

import config.AppConfig

import util.AppUtils

/**
 * 相册适配器
 */
class SetCoverAdapter(context: Context, cursor: Cursor?) : CursorRecyclerViewAdapter<SetCoverAdapter.ItemHolder>(context, cursor) {
    private val tag = "SetCoverAdapter"//定义日志标记
    private val spacing: Int//item行间距
    private val inflater: LayoutInflater//定义inflater

    /**
     * Width left for the tiles after subtracting every gap, including the outer edges on both
     * sides.
     */
    private val leftWidth: Int
    /**
     * Side length of one square tile, for example a 1080 px screen with spacing 10 and 3 columns
     * gives 1080 - 40 = 1040 and 1040 / 3 = 346 after integer division.
     */
    private val viewDimen: Int
    private var itemClickListener: ItemActionListener<SimpleFileInfo>? = null
    /**
     * Keyed by adapter position, so an entry is only valid for the cursor it was built from.
     */
    private val infoCache = SparseArray<SimpleFileInfo>(500)
    /**
     * -1 means no tile is checked, since no position is negative.
     */
    private var selectedPosition = -1

    init {
        mContext = context
        //找出item与item之间的间距
        spacing = context.resources.getDimension(R.dimen.padding_0dp).toInt()
        inflater = LayoutInflater.from(context)
        //判断列数
        val columnCount = context.resources.getInteger(R.integer.set_cover_count)
        leftWidth = AppUtils.getScreenWidth(context) - spacing * (columnCount + 1)
        viewDimen = leftWidth / columnCount
    }

    /**
     * 分发点击事件
     */
    private fun dispatchItemClick(info: SimpleFileInfo, position: Int, itemView: View) {
        if (itemClickListener != null) {
            itemClickListener?.onAction(info, position)
        }
    }

    /**
     * Adapter positions map straight to cursor rows with no offset.
     */
    override fun getCursorPosition(i: Int): Int {
        return i
    }

    override fun swapCursor(newCursor: Cursor): Cursor? {
        // Cached entries are tied to positions in the old cursor, so keeping them would show stale
        // items for the new rows.
        infoCache.clear()
        return super.swapCursor(newCursor)
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    /**
     * 显示数据
     */
    override fun onBindCursor(holder: ItemHolder?, cursor: Cursor?, i: Int) {
        // The first bind of a position builds the info from the cursor; later binds of that
        // position reuse it.
        var info: SimpleFileInfo? = infoCache.get(i)
        if (info == null) {
            info = AppConfig.instance().createFileInfo(cursor)
            infoCache.put(i, info)
            AppUtils.log(tag, "create new info")
        } else {
            AppUtils.log(tag, "using cache info")
        }
        //保存位置信息,供点击时获取
        holder!!.setPosition(i)

        val type = info!!.type
        info.type = type
        holder.typeIcon.setImageDrawable(null)

        // Type 2 gets the play badge and type 3 the gif badge; any other type shows no badge.
        when (type) {
            2 -> //显示视频图标
                holder.typeIcon.setImageResource(R.drawable.ic_play_circle_outline_white_24dp)
            3 -> //显示图片图标
                holder.typeIcon.setImageResource(R.drawable.ic_gif)
            else -> holder.typeIcon.setImageDrawable(null)
        }

        val displayName = info.path
        AppUtils.log(tag, "path =$displayName")
        // The placeholder is set first so a recycled view does not keep showing the previous
        // item's image while loading.
        holder.imageView.setImageResource(R.drawable.icon_square_default)
        try {
            // Sources are tried in order: a non-empty local file, then thumbUrl, then url; if all
            // are missing only the placeholder remains.
            if (AppUtils.isFileNonEmpty(info.path)) {
                ImageLoader.with(mContext).load(holder.imageView, info.path)
            } else if (!TextUtils.isEmpty(info.thumbUrl)) {
                ImageLoader.with(mContext).load(holder.imageView, info.thumbUrl)
            } else if (!TextUtils.isEmpty(info.url)) {
                ImageLoader.with(mContext).load(holder.imageView, info.url)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (i == selectedPosition) {
            holder.checkIcon.visibility = View.VISIBLE
        } else {
            holder.checkIcon.visibility = View.GONE
        }
        // The listener captures this bind's info and position, so rebinding a recycled view
        // replaces it.
        holder.container.setOnClickListener { v -> dispatchItemClick(info, i, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ItemHolder {
        //初始化刷新view
        val view = inflater.inflate(R.layout.adapter_set_cover, null)
        //创建viewHolder
        return ItemHolder(view)
    }

    fun setItemClickListener(itemClickListener: ItemActionListener<SimpleFileInfo>?) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Notifying the whole data set is what clears the check icon from the previously selected
     * tile.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }


    /**
     * Sizes the image, the container and the check icon to the same viewDimen square once, when
     * the view is created.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: GifImageView = itemView.findViewById<View>(R.id.image) as GifImageView
        val container: FrameLayout
        val checkIcon: ImageView
        val typeIcon: ImageView //图片类型

        private var position: Int = 0

        init {

            //初始化viewHolder
            container = itemView.findViewById<View>(R.id.layout_container) as FrameLayout
            val time = System.currentTimeMillis()
            val containerLayout = FrameLayout.LayoutParams(viewDimen, viewDimen)
            containerLayout.gravity = Gravity.CENTER
            imageView.layoutParams = containerLayout
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            AppUtils.log(tag, "leftWidth=$leftWidth" + "viewDimen=" + viewDimen)

            checkIcon = itemView.findViewById<View>(R.id.ivCheck) as ImageView
            typeIcon = itemView.findViewById<View>(R.id.ivType) as ImageView
            // The same params object is given to both container and checkIcon, so both stay
            // centered at the tile size.
            val layoutParams = RelativeLayout.LayoutParams(viewDimen, viewDimen)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            container.layoutParams = layoutParams
            checkIcon.layoutParams = layoutParams
            AppUtils.log(tag, "redrawing consume =" + (System.currentTimeMillis() - time))
        }

        fun setPosition(position: Int) {
            this.position = position
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every row shares one view type, so any holder can be reused for any item.
        return 1
    }
}
