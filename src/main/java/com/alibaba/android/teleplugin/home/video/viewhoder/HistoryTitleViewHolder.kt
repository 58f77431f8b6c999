/*
 * Binds the history heading row: whatever data comes in is ignored, and the title is set to one
 * fixed string resource.
 */
package com.alibaba.android.teleplugin.home.video.viewhoder

import android.view.View
import android.widget.TextView

import unnamed.R

/** The title above the meeting history. */
class HistoryTitleViewHolder(itemView: View) : HomeBaseViewHolder<Any?>(itemView) {
    override fun onBind(data: Any?) {
        itemView.findViewById<TextView>(R.id.conf_home_item_title).setText(R.string.dt_conf_home_history_title)
    }
}
