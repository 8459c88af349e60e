/*
 * A plain RecyclerView holder that BaseRecyclerAdapter's row holders extend.
 */
package com.callalin.activities.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
