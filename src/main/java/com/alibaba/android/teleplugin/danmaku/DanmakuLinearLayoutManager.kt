package com.alibaba.android.teleplugin.danmaku

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Lays the danmaku rows out from the bottom, the newest last; it follows the list's end as rows come. */
class DanmakuLinearLayoutManager(private val recyclerView: RecyclerView, context: Context) :
    LinearLayoutManager(context, VERTICAL, false) {

    init {
        stackFromEnd = true
    }

    /** Shows the newest row. */
    fun scrollToLatest() {
        val count = recyclerView.adapter?.itemCount ?: 0
        if (count > 0) {
            scrollToPosition(count - 1)
        }
    }
}
