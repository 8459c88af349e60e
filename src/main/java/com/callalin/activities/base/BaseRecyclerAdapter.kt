/*
 * Keeps the rows in one ArrayList and drives RecyclerView updates from it. setData resets the list
 * with a full refresh, and addData appends with a range insert. Binding is left to the subclass,
 * and then an optional tap callback is wired in.
 */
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
    private var onItemClickListener: ((T, Int) -> Unit)? = null

    open fun setData(infos: List<T>?) {
        items.clear()
        if (infos != null) items.addAll(infos)
        notifyDataSetChanged()
    }

    fun addData(infos: List<T>) {
        val start = items.size
        items.addAll(infos)
        // The range starts at the old size: 10 rows plus 3 new ones inserts positions 10 to 12.
        notifyItemRangeInserted(start, infos.size)
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    fun getData(): List<T> = items

    /** Called with the row and its position when a row is tapped. */
    fun setOnItemClickListener(listener: (T, Int) -> Unit) {
        onItemClickListener = listener
    }

    abstract fun bindData(viewHolder: VH?, position: Int)

    override fun onBindViewHolder(holder: VH, position: Int) {
        bindData(holder, position)
        // Rows stay as the subclass left them until a listener is set.
        val listener = onItemClickListener ?: return
        holder.itemView.setOnClickListener {
            // The position is read at tap time, so a row that moved after binding reports where it
            // is now. NO_POSITION drops the tap.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) listener(items[pos], pos)
        }
    }

    override fun getItemCount(): Int = items.size
}
