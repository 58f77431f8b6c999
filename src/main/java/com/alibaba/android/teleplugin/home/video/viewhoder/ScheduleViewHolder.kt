/*
 * Binds a schedule row: onBind keeps the schedule, fills title and subtitle, and takes the time
 * line from timeText, which a subclass may override.
 */
package com.alibaba.android.teleplugin.home.video.viewhoder

import android.view.View
import android.widget.TextView

import unnamed.AvScheduleInfo
import unnamed.TimeFormatUtils
import unnamed.R

/** A scheduled meeting or live: its title, its time and who made it. */
open class ScheduleViewHolder(itemView: View) : HomeBaseViewHolder<AvScheduleInfo>(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.conf_home_item_title)
    private val timeView: TextView = itemView.findViewById(R.id.conf_home_item_time)
    private val subtitleView: TextView = itemView.findViewById(R.id.conf_home_item_subtitle)
    /**
     * The last bound schedule; RunningViewHolder's join button reads its id from here.
     */
    var schedule: AvScheduleInfo? = null

    override fun onBind(data: AvScheduleInfo) {
        schedule = data
        titleView.text = data.getTitle()
        subtitleView.text = data.getSubtitle()
        timeView.text = timeText(data)
    }

    protected open fun timeText(data: AvScheduleInfo): String {
        val start = data.getStartTime() ?: 0L
        val end = data.getEndTime() ?: 0L
        // A missing time counts as 0; with an end above 0 the text is "start-end", otherwise only
        // the start time shows.
        return if (end > 0) TimeFormatUtils.formatTime(start) + "-" + TimeFormatUtils.formatTime(end) else TimeFormatUtils.formatTime(start)
    }
}
