package com.alibaba.android.teleplugin.home.video.recycler.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.teleplugin.home.video.widget.ScanAnimView

import unnamed.AvScheduleInfo
import unnamed.AvScheduleItem
import unnamed.R
import unnamed.TimeFormatUtils

/**
 * A meeting or live row of the schedule list: title, time, subtitle, an "ongoing" label with its
 * scan animation, and one button that joins (ongoing) or shows the details.
 */
abstract class BaseAvViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var item: AvScheduleItem? = null
    val titleTextView: TextView = itemView.findViewById(R.id.conf_home_item_title)
    val timeTextView: TextView = itemView.findViewById(R.id.conf_home_item_time)
    val confSubtitle: TextView = itemView.findViewById(R.id.conf_home_item_subtitle)
    val ongoingStatusTextView: TextView = itemView.findViewById(R.id.conf_schedule_ongoing_status)
    val conferenceOngoingAnimView: View = itemView.findViewById(R.id.conf_schedule_ongoing_anim)
    val conferenceScanView: ScanAnimView = itemView.findViewById(R.id.conf_schedule_scan)
    val conferenceViewDetailButton: TextView = itemView.findViewById(R.id.conf_schedule_action)
    val conferenceBaseInfoContainerView: View = itemView.findViewById(R.id.conf_schedule_info)

    /** Joins the ongoing meeting or live. */
    val actionButtonOnClickListener = View.OnClickListener { v -> item?.let { onAction(v, it.avScheduleInfo) } }

    /** Shows what is scheduled. */
    val viewDetailOnClickListener = View.OnClickListener { v -> item?.let { onViewDetail(v, it.avScheduleInfo) } }

    protected abstract fun onAction(view: View, info: AvScheduleInfo)

    protected abstract fun onViewDetail(view: View, info: AvScheduleInfo)

    /** The time line under the title: start-end, or just the start when no end is set. */
    open fun fillConfTitle() {
        val info = item?.avScheduleInfo ?: return
        val start = info.getStartTime() ?: 0L
        val end = info.getEndTime() ?: 0L
        timeTextView.text = if (end > 0) TimeFormatUtils.formatTime(start) + "-" + TimeFormatUtils.formatTime(end) else TimeFormatUtils.formatTime(start)
    }

    open fun getConfSubtitle(info: AvScheduleInfo): String = info.getSubtitle() ?: ""

    open fun isConfActionButtonOngoing(info: AvScheduleInfo): Boolean = info.getStatus() == 1

    open fun getOngoingStatusTextId(): Int = R.string.dt_conf_home_ongoing

    open fun getActionButtonText(): Int = R.string.dt_conf_home_join

    /** Type 1 (ongoing) acts as the action button, any other as the details button. */
    fun getConferenceBaseInfoContainerViewClickListener(clickType: Int): View.OnClickListener =
            if (clickType == 1) actionButtonOnClickListener else viewDetailOnClickListener
}
