package com.callalin.activities.base

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the rows of a list: setData replaces them, addData appends. Subclasses bind a row in
 * bindData.
 */
abstract class BaseRecyclerAdapter<T, VH : BaseViewHolder>(protected val context: Context) :
    RecyclerView.Adapter<VH>() {
    protected val items = ArrayList<T>()

    open fun setData(infos: List<T>?) {
        items.clear()
        if (infos != null) items.addAll(infos)
        notifyDataSetChanged()
    }

    fun addData(infos: List<T>) {
        val start = items.size
        items.addAll(infos)
        notifyItemRangeInserted(start, infos.size)
    }

    abstract fun bindData(viewHolder: VH?, position: Int)

    override fun onBindViewHolder(holder: VH, position: Int) {
        bindData(holder, position)
    }

    override fun getItemCount(): Int = items.size
}
