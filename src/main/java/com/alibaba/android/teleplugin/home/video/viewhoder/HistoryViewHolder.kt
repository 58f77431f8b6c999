/*
 * Shows one past meeting record: the title comes from ConfUtils, and the time line joins the
 * formatted date and clock time of its begin time, with a space between them.
 */
package com.alibaba.android.teleplugin.home.video.viewhoder

import android.view.View
import android.widget.TextView

import com.alibaba.android.teleconf.data.ConfRecordItem

import unnamed.ConfUtils
import unnamed.TimeFormatUtils
import unnamed.R

/** A past meeting or call: its title and when it began. */
class HistoryViewHolder(itemView: View) : HomeBaseViewHolder<ConfRecordItem>(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.conf_home_item_title)
    private val timeView: TextView = itemView.findViewById(R.id.conf_home_item_time)
    /**
     * Holds the last bound record, so a click handler given this holder can read which record the
     * row shows.
     */
    var record: ConfRecordItem? = null

    override fun onBind(data: ConfRecordItem) {
        record = data
        titleView.text = ConfUtils.getRecordTitle(data)
        timeView.text = TimeFormatUtils.formatDate(data.beginTime) + " " + TimeFormatUtils.formatTime(data.beginTime)
    }
}
