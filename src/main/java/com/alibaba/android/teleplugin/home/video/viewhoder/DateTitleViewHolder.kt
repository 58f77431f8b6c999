/*
 * The holder for date title rows: onBind puts the schedule info's title into the
 * conf_home_item_title view, which is looked up once when the holder is made.
 */
package com.alibaba.android.teleplugin.home.video.viewhoder

import android.view.View
import android.widget.TextView

import unnamed.AvScheduleInfo
import unnamed.R

/** The title of one day's schedule. */
class DateTitleViewHolder(itemView: View) : HomeBaseViewHolder<AvScheduleInfo>(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.conf_home_item_title)

    override fun onBind(data: AvScheduleInfo) {
        titleView.text = data.getTitle()
    }
}
