package com.alibaba.android.teleplugin.home.video.viewhoder

import android.view.View
import android.widget.TextView

import unnamed.R

/** bind(true): the "nothing scheduled" row; bind(false): a bare separator before the history. */
class NoConfOrSplitViewHolder(itemView: View) : HomeBaseViewHolder<Boolean>(itemView) {
    override fun onBind(data: Boolean) {
        itemView.findViewById<TextView>(R.id.conf_home_item_title).visibility = if (data) View.VISIBLE else View.GONE
    }
}
