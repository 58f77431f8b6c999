package com.alibaba.android.teleplugin.home.video.viewhoder

import android.view.View
import android.widget.TextView

import unnamed.R

/** Unfolds the rest of the schedule; tells how many rows are folded. */
class ExpandViewHolder(itemView: View) : HomeBaseViewHolder<Int>(itemView) {
    override fun onBind(data: Int) {
        itemView.findViewById<TextView>(R.id.conf_home_item_title).text = itemView.context.getString(R.string.dt_conf_home_expand_more, data)
    }
}
