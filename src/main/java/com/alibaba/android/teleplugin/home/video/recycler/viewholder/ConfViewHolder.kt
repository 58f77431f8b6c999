package com.alibaba.android.teleplugin.home.video.recycler.viewholder

import android.view.View

import unnamed.AvScheduleInfo
import unnamed.TeleConfNavigator

/** A meeting of the schedule: both the join and the details go to its join page by room id. */
class ConfViewHolder(itemView: View) : BaseAvViewHolder(itemView) {
    override fun onAction(view: View, info: AvScheduleInfo) {
        TeleConfNavigator.getInstance().navToJoinConfById(view.context, info.getId())
    }

    override fun onViewDetail(view: View, info: AvScheduleInfo) {
        TeleConfNavigator.getInstance().navToJoinConfById(view.context, info.getId())
    }
}
