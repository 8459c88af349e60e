/*
 * setItems replaces the whole list and redraws. Each bind sets the icon and text from the
 * PrivilegeInfo and marks the row selected when its index equals selectedPosition. The adapter has
 * no click handling.
 */
package com.callalin.activities.premium

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callalin.entity.PrivilegeInfo
import com.zenvaro.terence.sneaker.R

/**
 * The premium privileges, icon over text; the selected row (-1 for none) is shown selected.
 */
class PrivilegeAdapter(private val context: Context) : RecyclerView.Adapter<PrivilegeAdapter.PrivilegeHolder>() {
    private val items = ArrayList<PrivilegeInfo>()
    private var selectedPosition = -1

    class PrivilegeHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views must exist in item_privilege; the !! fails as soon as a holder is created.
         */
        val icon: ImageView = view.findViewById(R.id.iv_privilege)!!
        val text: TextView = view.findViewById(R.id.tv_privilege)!!
    }

    fun setItems(list: List<PrivilegeInfo>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivilegeHolder =
        PrivilegeHolder(LayoutInflater.from(context).inflate(R.layout.item_privilege, parent, false))

    override fun onBindViewHolder(holder: PrivilegeHolder, position: Int) {
        val info = items[position]
        holder.icon.setImageResource(info.drawableId)
        holder.text.text = info.text
        // isSelected lets selector drawables and colors in the row's layout show the state. Every
        // other row is reset here, so a recycled view keeps no stale selection.
        holder.itemView.isSelected = position == selectedPosition
    }

    override fun getItemCount(): Int = items.size
}
