package com.alibaba.android.teleplugin.home.video.viewhoder

import android.view.View

import unnamed.AvScheduleInfo
import unnamed.R
import unnamed.TeleConfNavigator

/** A meeting going on now (status 1): a tap on its join button joins it by id. */
class RunningViewHolder(itemView: View) : ScheduleViewHolder(itemView) {
    init {
        itemView.findViewById<View>(R.id.conf_home_item_join).setOnClickListener { v ->
            schedule?.let { TeleConfNavigator.getInstance().navToJoinConfById(v.context, it.getId()) }
        }
    }

    override fun timeText(data: AvScheduleInfo): String {
        return itemView.context.getString(R.string.dt_conf_home_ongoing)
    }
}
