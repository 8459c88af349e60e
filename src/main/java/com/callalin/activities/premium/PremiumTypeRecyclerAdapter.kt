/*
 * The host fills the list with setItems, may preselect a plan with setSelectedPosition, and
 * registers a listener. Every bind repaints the row background from selectedPosition, so that one
 * integer is the only selection state.
 */
package com.callalin.activities.premium

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callalin.entity.PremiumTypeInfo
import com.zenvaro.terence.sneaker.R

/**
 * The premium plans of the purchase screen: description and price; the selected plan is
 * highlighted, and a tap selects it and tells the listener.
 */
class PremiumTypeRecyclerAdapter(private val context: Context) :
    RecyclerView.Adapter<PremiumTypeRecyclerAdapter.TypeHolder>() {
    private val items = ArrayList<PremiumTypeInfo>()
    /**
     * -1 means no plan is highlighted. It is an index, so setItems keeps it even when the list
     * under it changes.
     */
    private var selectedPosition = -1
    private var onTypeClickListener: ((PremiumTypeInfo, Int) -> Unit)? = null

    class TypeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val desc: TextView = view.findViewById(R.id.tv_type_desc)!!
        val price: TextView = view.findViewById(R.id.tv_type_price)!!
    }

    fun setItems(list: List<PremiumTypeInfo>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // A full redraw clears the old highlight and paints the new one in one pass.
        notifyDataSetChanged()
    }

    fun setOnTypeClickListener(listener: (PremiumTypeInfo, Int) -> Unit) {
        onTypeClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeHolder =
        TypeHolder(LayoutInflater.from(context).inflate(R.layout.item_premium_type, parent, false))

    override fun onBindViewHolder(holder: TypeHolder, position: Int) {
        val info = items[position]
        holder.desc.text = info.typeDesc
        holder.price.text = info.priceStr
        holder.itemView.setBackgroundColor(
            if (position == selectedPosition) context.getColor(R.color.gold) else Color.TRANSPARENT
        )
        holder.itemView.setOnClickListener {
            // Read at tap time rather than captured at bind time, since rows can move without
            // being rebound. NO_POSITION means the row is being removed, so the tap is dropped.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            setSelectedPosition(pos)
            // The listener fires after the highlight has moved, with the plan and its index.
            onTypeClickListener?.invoke(items[pos], pos)
        }
    }

    override fun getItemCount(): Int = items.size
}
