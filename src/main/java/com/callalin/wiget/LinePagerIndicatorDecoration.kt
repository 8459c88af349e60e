/*
 * Reserves space under every item, then, after the list draws, paints one short horizontal mark
 * per adapter item, centred along the list's bottom edge; both colours start at 0, which is
 * transparent, until they are set.
 */
package com.callalin.wiget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A line of page marks under a horizontal list: one in the background colour per item, the first
 * visible item's mark in the indicator colour.
 */
class LinePagerIndicatorDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var color = 0
    private var background = 0
    private val indicatorHeight = 12

    fun setColor(color: Int) {
        this.color = color
    }

    fun setBackground(background: Int) {
        this.background = background
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item gets 24 pixels below it, twice indicatorHeight, for the marks to sit in.
        outRect.bottom = indicatorHeight * 2
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: return
        if (count == 0) return
        val markWidth = 24f
        val gap = 8f
        // For five items this is 5 × 24 + 4 × 8 = 152 px, so on a 1080 px wide list the first mark
        // starts at x = 464.
        val total = count * markWidth + (count - 1) * gap
        var x = (parent.width - total) / 2f
        val y = parent.height - indicatorHeight.toFloat()
        // With any other layout manager no mark is highlighted, since -1 matches no index.
        val active = (parent.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
        // Marks are 4 px thick, a third of indicatorHeight.
        paint.strokeWidth = indicatorHeight / 3f
        for (i in 0 until count) {
            paint.color = if (i == active) color else background
            c.drawLine(x, y, x + markWidth, y, paint)
            x += markWidth + gap
        }
    }
}
