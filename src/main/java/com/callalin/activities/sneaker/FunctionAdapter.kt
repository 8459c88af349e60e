/*
 * The host fills the grid with setData and may drop single items with removeItem. Each row is a
 * vertical LinearLayout built in code, holding an icon, a title and a subtitle, which binding
 * fills from FunctionInfo. Taps go to the lambda set by setOnItemClickListener.
 */
package com.callalin.activities.sneaker

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callalin.entity.FunctionInfo

/**
 * The function grid: function cells (type 2), full-row question cards (type 3) and the promo row
 * (type 4). A tap passes the item and its position to the click listener.
 */
class FunctionAdapter(private val context: Context?) : RecyclerView.Adapter<FunctionAdapter.Holder>() {

    private val items: MutableList<FunctionInfo> = ArrayList()
    private var listener: FunctionClickListener? = null
    private var onItemClick: ((Any, Int) -> Unit)? = null

    fun setListener(listener: FunctionClickListener) {
        this.listener = listener
    }

    fun setOnItemClickListener(click: (Any, Int) -> Unit) {
        onItemClick = click
    }

    fun setData(list: List<FunctionInfo>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun removeItem(item: FunctionInfo) {
        val index = items.indexOf(item)
        // indexOf uses equals and finds the first match. An item not in the list is ignored, and
        // only that one row is animated out.
        if (index < 0) return
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    /**
     * Each FunctionInfo.type is its own view type, so types 2, 3 and 4 get separate recycling
     * pools even though onCreateViewHolder builds the same layout for all.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val root = LinearLayout(parent.context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        // 12 dp in pixels, truncated: at density 2.75 that is 33 px on every side.
        val pad = (12 * parent.resources.displayMetrics.density).toInt()
        root.setPadding(pad, pad, pad, pad)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(root)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // An iconId of 0 means no icon, so the view is hidden rather than set, and a recycled row
        // shows no old image.
        holder.icon.visibility = if (item.iconId != 0) View.VISIBLE else View.GONE
        if (item.iconId != 0) holder.icon.setImageResource(item.iconId)
        // functionText is the fallback only when title is null, not when it is empty.
        holder.title.text = item.title ?: item.functionText
        holder.subTitle.text = item.subTitle
        holder.subTitle.visibility = if (item.subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The position is read when tapped, while the item is the one captured at bind time.
        holder.itemView.setOnClickListener { onItemClick?.invoke(item, holder.adapterPosition) }
    }

    class Holder(root: LinearLayout) : RecyclerView.ViewHolder(root) {
        val icon = ImageView(root.context)
        val title = TextView(root.context)
        val subTitle = TextView(root.context)

        init {
            title.gravity = Gravity.CENTER
            subTitle.gravity = Gravity.CENTER
            root.addView(icon)
            root.addView(title)
            root.addView(subTitle)
        }
    }
}
