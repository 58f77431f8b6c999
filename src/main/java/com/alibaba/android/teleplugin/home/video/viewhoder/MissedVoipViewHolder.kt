/*
 * Binds the missed-call row to its presenter, which gives the count at bind time and opens the
 * call records on tap.
 */
package com.alibaba.android.teleplugin.home.video.viewhoder

import android.view.View
import android.widget.TextView

import unnamed.ConfHistoryPresenter
import unnamed.R

/** The first row: how many calls were missed; a tap opens the call records. */
class MissedVoipViewHolder(itemView: View) : HomeBaseViewHolder<ConfHistoryPresenter>(itemView) {
    private var presenter: ConfHistoryPresenter? = null

    init {
        // This runs after the base class's init, so it replaces that tap listener: taps on this
        // row never reach onItemClickListener, while long presses still do.
        itemView.setOnClickListener { presenter?.openCallRecords(it.context) }
    }

    override fun onBind(data: ConfHistoryPresenter) {
        presenter = data
        val count = data.missedCallCount()
        // A positive count is formatted into the text; zero or below shows the plain missed-call
        // title.
        itemView.findViewById<TextView>(R.id.conf_home_item_title).text = if (count > 0)
            itemView.context.getString(R.string.dt_conf_home_missed_calls, count)
        else itemView.context.getString(R.string.dt_conference_missed_call_title)
    }
}
