/*
 * Binds directory rows from a database cursor for the directory picker. For each row, the cursor's
 * current row becomes a DirectoryInfo, a placeholder cover is chosen by position, and a click
 * handler is set with that info. The listener may be changed or cleared at any time, because taps
 * read the field when they happen.
 */
package com.callalin.activities.dir

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.directory.DirectoryRepository2
import app.util.FolderCovers
import com.callalin.provider.domain.DirectoryInfo
import com.callalin.wiget.CursorRecyclerViewAdapter
import com.zenvaro.terence.sneaker.R
import listener.ItemActionListener

/**
 * Rows of the directory picker: folder cover, name and file count. A tap hands the row's
 * directory to the click listener.
 */
class CustomDirectoryAdapter(context: Context) :
    CursorRecyclerViewAdapter<CustomDirectoryAdapter.ItemHolder>(context) {

    private var clickListener: ItemActionListener<DirectoryInfo>? = null

    fun setClickListener(listener: ItemActionListener<DirectoryInfo>?) {
        clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_custom_directory, parent, false)
        return ItemHolder(view)
    }

    override fun onBindCursor(holder: ItemHolder, cursor: Cursor, position: Int) {
        val info = DirectoryRepository2.getInstance().cursorToDirectoryInfo(cursor)
        // Same placeholder cover as the album grid gives this position.
        holder.coverView.setImageResource(FolderCovers.getCoverDrawable(position))
        holder.nameView.text = info.directoryName
        holder.countView.text = info.fileCount.toString()
        // Uses the position captured at bind time. The null-safe call makes a tap do nothing when
        // no listener is set.
        holder.itemView.setOnClickListener { clickListener?.onAction(info, position) }
    }

    /**
     * Looks up its three views once when the holder is made, so binding only sets their content.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView = itemView.findViewById<View>(R.id.iv_directory) as ImageView
        val nameView = itemView.findViewById<View>(R.id.tv_directory_name) as TextView
        val countView = itemView.findViewById<View>(R.id.tv_file_count) as TextView
    }
}
