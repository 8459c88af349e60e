/*
 * Binds each TransferRecordInfo into one row of a transfer list, showing its name, size, a
 * state-dependent pending label, progress donut or error text, and a thumbnail. setData hands the
 * new list to the base adapter and then empties the local map. onCreateViewHolder inflates the row
 * layout, and TransferHolder looks up its views once. bindData then reads items[position] and sets
 * which of those views are shown.
 */
package com.callalin.activities.transfer

import android.content.Context
import android.text.TextUtils
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.github.lzyzsd.circleprogress.DonutProgress
import com.zenvaro.terence.sneaker.R
import com.callalin.activities.base.BaseRecyclerAdapter
import com.callalin.activities.base.BaseViewHolder
import com.callalin.database.transfer.TransferRecordInfo

import media.ImageLoader

import java.io.File

import util.AppUtils
import app.util.FolderCovers

class TransferListAdapter(context: Context) :
    BaseRecyclerAdapter<TransferRecordInfo, TransferListAdapter.TransferHolder>(context) {
    /**
     * Keyed map that is emptied after every setData call, once the base adapter has taken the new
     * list.
     */
    private val cache = ArrayMap<Any, Any>()
    override fun setData(infos: List<TransferRecordInfo>?) {
        super.setData(infos)
        cache.clear()
    }

    override fun bindData(viewHolder: TransferHolder?, position: Int) {
        val info = items[position]
        // Without a fileName, the last path segment is shown, so "/a/b/clip.mp4" is shown as
        // "clip.mp4".
        if (!TextUtils.isEmpty(info.fileName)) viewHolder?.nameView?.text =
            info.fileName else viewHolder?.nameView?.text = File(
            info.filePath!!
        ).name
        // A stored size of 0 falls back to the size of the file on disk
        if (info.fileSize == 0L) viewHolder?.sizeView?.text =
            AppUtils.formatFileSize(
                File(
                    info.filePath!!
                ).length()
            ) else viewHolder?.sizeView?.text = AppUtils.formatFileSize(info.fileSize!!)
        // Hidden first so a recycled row that showed an error does not keep it. Only states 4 to 7
        // or the missing-file branch below turn it back on.
        viewHolder?.errorView?.visibility = View.GONE
        // State 0 shows the pending label, 1 shows the donut, 4 to 7 show errorMessage in the
        // warning colour, and any other value hides all three views.
        when (info.state) {
            0 -> {
                viewHolder?.progressView?.visibility = View.GONE
                viewHolder?.stateView?.visibility = View.VISIBLE
                viewHolder?.stateView?.text = context.getString(R.string.pending)
            }

            1 -> {
                viewHolder?.progressView?.visibility = View.VISIBLE
                viewHolder?.stateView?.visibility = View.GONE
                // A null transferPos makes the !! throw, and the catch then leaves the donut at
                // whatever progress it already held.
                try {
                    viewHolder?.progressView?.setProgress(info.transferPos!!.toFloat())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            4, 5, 6, 7 -> {
                viewHolder?.errorView?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.warning_color
                    )
                )
                viewHolder?.progressView?.visibility = View.GONE
                viewHolder?.stateView?.visibility = View.GONE
                viewHolder?.errorView?.visibility = View.VISIBLE
                viewHolder?.errorView?.text = info.errorMessage
            }

            else -> {
                viewHolder?.progressView?.visibility = View.GONE
                viewHolder?.stateView?.visibility = View.GONE
                viewHolder?.errorView?.visibility = View.GONE
            }
        }
        // Runs after the state switch, so a missing or empty file overwrites errorView with a grey
        // notice, even on pending or in-progress rows.
        if (AppUtils.isFileNonEmpty(
                info.filePath!!
            )
        ) {
            ImageLoader.with(context).load(viewHolder?.thumbView, info.filePath)
        } else {
            // The placeholder cover is picked from the row position rather than from the record.
            viewHolder?.thumbView?.setImageResource(FolderCovers.getCoverDrawable(position))
            viewHolder?.errorView?.visibility = View.VISIBLE
            viewHolder?.errorView?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.grey_ac
                )
            )
            viewHolder?.errorView?.text = context.getString(R.string.file_get_deleted_or_unhide)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransferHolder {
        val layoutInflater = LayoutInflater.from(context)
        // attachToRoot is false so the inflated row gets layout params from parent but is left for
        // the RecyclerView to attach.
        return TransferHolder(
            layoutInflater.inflate(
                R.layout.adapter_transfer_list,
                parent,
                false
            )
        )
    }

    /**
     * Each !! throws while the holder is built if the inflated layout lacks that id.
     */
    inner class TransferHolder(itemView: View) : BaseViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tvName)!!
        private val timeView: TextView = itemView.findViewById(R.id.tvTime)!!
        val thumbView: ImageView = itemView.findViewById(R.id.ivThumb)!!
        val sizeView: TextView = itemView.findViewById(R.id.tvSize)!!
        val errorView: TextView = itemView.findViewById(R.id.tvErrorMsg)!!
        val stateView: TextView = itemView.findViewById(R.id.tvState)!!
        val progressView: DonutProgress = itemView.findViewById(R.id.uploadProgress)!!
    }

    companion object
}
