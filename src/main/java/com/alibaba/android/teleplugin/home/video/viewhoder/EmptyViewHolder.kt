package com.alibaba.android.teleplugin.home.video.viewhoder

import android.view.View

/** The whole list is empty: the row holds the empty view with its quick-meeting button. */
class EmptyViewHolder(itemView: View) : HomeBaseViewHolder<Any?>(itemView) {
    override fun onBind(data: Any?) {
    }
}
