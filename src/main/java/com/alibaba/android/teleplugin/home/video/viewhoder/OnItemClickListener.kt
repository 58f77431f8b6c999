package com.alibaba.android.teleplugin.home.video.viewhoder

import android.view.View

/** Taps and long presses on a home list row, handed to the list's adapter. */
interface OnItemClickListener {
    fun onItemClick(view: View, itemHolder: HomeBaseViewHolder<*>)

    fun onItemLongClick(view: View, itemHolder: HomeBaseViewHolder<*>): Boolean
}
