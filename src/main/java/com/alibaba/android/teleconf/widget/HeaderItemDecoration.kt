/*
 * After the rows are drawn, the decoration paints a copy of the header that owns the top visible
 * row, bound into one cached view holder made through the adapter. onDrawOver finds that header by
 * walking back from the top row with isHeader. headerView creates, binds, measures and lays out
 * the holder only when the position or view type changes, and an adapter data observer resets the
 * cached position so the next draw binds again.
 */
package com.alibaba.android.teleconf.widget

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Pins the section header of the rows at the top over the list while it scrolls; the next header
 * pushes it up. [isHeader] tells which adapter positions hold a header.
 */
class HeaderItemDecoration(
    parent: RecyclerView,
    private val isHeader: (Int) -> Boolean
) : RecyclerView.ItemDecoration() {

    private var headerHolder: RecyclerView.ViewHolder? = null
    private var headerPosition = RecyclerView.NO_POSITION

    /**
     * Only the adapter already set on the list at construction is observed, so set the adapter
     * before creating this decoration.
     */
    init {
        // Any change of the list binds the pinned header again.
        parent.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                headerPosition = RecyclerView.NO_POSITION
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onChanged()
        })
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        // An empty list, or a top child without a known adapter position, draws no header this
        // frame.
        if (topPosition == RecyclerView.NO_POSITION) {
            return
        }
        var position = topPosition
        // With headers at 0 and 5 and row 7 on top, this stops at 5, so the header at 5 is pinned;
        // rows above the first header pin nothing.
        while (position >= 0 && !isHeader(position)) {
            position--
        }
        if (position < 0) {
            return
        }
        val header = headerView(parent, position) ?: return
        // The first header below the pinned one pushes it up as it reaches the top.
        var offset = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val childPosition = parent.getChildAdapterPosition(child)
            if (childPosition > position && childPosition != RecyclerView.NO_POSITION
                && isHeader(childPosition) && child.top < header.height) {
                // With a 48 px header and the next header's top at 30, the offset is -18, so the
                // pinned copy slides 18 px up.
                offset = child.top - header.height
                break
            }
        }
        c.save()
        c.translate(0f, offset.toFloat())
        header.draw(c)
        c.restore()
    }

    private fun headerView(parent: RecyclerView, position: Int): View? {
        val adapter = parent.adapter ?: return null
        val viewType = adapter.getItemViewType(position)
        var holder = headerHolder
        // A different view type needs a fresh holder, and resetting the position forces that
        // holder to be bound below.
        if (holder == null || holder.itemViewType != viewType) {
            holder = adapter.createViewHolder(parent, viewType)
            headerHolder = holder
            headerPosition = RecyclerView.NO_POSITION
        }
        val view = holder.itemView
        if (headerPosition != position) {
            adapter.bindViewHolder(holder, position)
            headerPosition = position
            val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
            // The width is exactly the list's width, and the height is unspecified so the header
            // takes its own height; the list's padding comes off through getChildMeasureSpec.
            val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
            val lp = view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            view.measure(ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, lp.width),
                ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, lp.height))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        return view
    }
}
