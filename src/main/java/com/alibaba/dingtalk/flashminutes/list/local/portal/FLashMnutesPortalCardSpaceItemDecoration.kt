package com.alibaba.dingtalk.flashminutes.list.local.portal

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing of the two-column card grid: the left gap, the gap between cards and below each row. */
class FLashMnutesPortalCardSpaceItemDecoration(
    private val leftSpace: Int,
    private val middleSpace: Int,
    private val bottomSpace: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position % 2 == 0) leftSpace else middleSpace / 2
        outRect.right = if (position % 2 == 0) middleSpace / 2 else 0
        outRect.bottom = bottomSpace
    }
}
