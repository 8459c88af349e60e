/*
 * Renders the disguise list with two row kinds chosen by each item's type: header rows show a
 * title, and all other rows show an icon and a name. getItemViewType returns the item's type, so
 * onCreateViewHolder receives DisguiseInfo type values and builds the holder that bindData then
 * checks by class.
 */
package com.callalin.activities.disguise

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zenvaro.terence.sneaker.R
import com.callalin.activities.base.BaseRecyclerAdapter
import com.callalin.activities.base.BaseViewHolder
import com.callalin.info.DisguiseInfo

class ChangeIconAdapter(context: Context) : BaseRecyclerAdapter<DisguiseInfo, BaseViewHolder>(context) {
    override fun bindData(viewHolder: BaseViewHolder?, i: Int) {
        // A null holder is skipped rather than bound.
        viewHolder ?: return
        val list = getData()
        val item = list[i]

        if (viewHolder is IconHolder) {
            viewHolder.iconView.setImageResource(item.appIcon)
            viewHolder.nameView.setText(item.appName)
        } else if (viewHolder is HeaderHolder) {
            viewHolder.titleView.setText(item.header)
        }
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder {
        if (i == DisguiseInfo.TYPE_HEADER) {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.adapter_change_icon_header, viewGroup, false)
            return HeaderHolder(view)
        } else if (i == DisguiseInfo.TYPE_ENABLED) {
            val itemView = View.inflate(viewGroup.context, R.layout.adapter_change_icon, null)
            return IconHolder(itemView)
        } else if (i == DisguiseInfo.TYPE_DISABLED) {
            val itemView = View.inflate(viewGroup.context, R.layout.adapter_change_icon, null)
            return IconHolder(itemView)
        } else {
            val itemView = View.inflate(viewGroup.context, R.layout.adapter_change_icon, null)
            return IconHolder(itemView)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getData()[position].type
    }


    class IconHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * The non-null assertion makes a layout missing these ids fail when the holder is created
         * rather than later during binding.
         */
        val nameView = itemView.findViewById<TextView>(R.id.tv_name)!!
        val iconView = itemView.findViewById<ImageView>(R.id.iv_icon)!!
    }

    class HeaderHolder(itemView: View) : BaseViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.tv_header)!!
    }
}
