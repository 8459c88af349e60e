/*
 * Binds a list of MediaDirectory objects to picker rows, reusing row views and marking one row as
 * selected. Assigning directories or calling select both redraw the whole list through
 * notifyDataSetChanged.
 */
package com.callalin.activities.image

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.zenvaro.terence.sneaker.R
import media.ImageLoader

/**
 * Rows of the system folder picker: cover, name and item count of each gallery folder. Each row
 * view carries its ViewHolder as tag, so a click can read the folder back.
 */
class MediaDirectoryAdapter(private val context: Context) : BaseAdapter() {

    var directories: List<MediaDirectory>? = null
        set(value) {
            // Replacing the list keeps selectedPosition, so the check mark stays on the same index
            // of the new list.
            field = value
            notifyDataSetChanged()
        }

    // Row picked last; it shows the check mark.
    private var selectedPosition = -1

    fun select(position: Int) {
        // -1 leaves every row unchecked; a position past the end does the same.
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * A null list shows no rows, so the adapter's own count never leads to getItem's non-null
     * assertion.
     */
    override fun getCount(): Int = directories?.size ?: 0

    override fun getItem(position: Int): MediaDirectory = directories!![position]

    /**
     * The position serves as the id, so ids are not stable when the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_item_directory, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            // Recycled rows take their holder from the tag instead of looking the views up again.
            holder = view.tag as ViewHolder
        }
        val directory = getItem(position)
        // Set on every bind, so a recycled row's holder always points at the folder the row now
        // shows.
        holder.directory = directory
        holder.nameView.text = directory.directoryName
        holder.countView.text = directory.count.toString()
        // Visibility is set on every bind because a recycled view may still carry the mark of its
        // earlier row.
        holder.checkView.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
        ImageLoader.with(context).load(holder.coverView, directory.path)
        return view
    }

    class ViewHolder(view: View) {
        val coverView: ImageView = view.findViewById(R.id.iv_directory)!!
        val nameView: TextView = view.findViewById(R.id.tv_directory_name)!!
        val countView: TextView = view.findViewById(R.id.tv_file_count)!!
        val checkView: ImageView = view.findViewById(R.id.iv_check)!!
        var directory: MediaDirectory? = null
    }
}
