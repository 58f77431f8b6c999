/*
 * Binds the header of one attend-state section: the title text, and an arrow that shows only for
 * action 0 or 1 and points down when expanded. Only the Active section with an expandable action
 * gets a click listener. That listener flips the action stored on the item, copies the new state
 * into the adapter's isExpanded, and tells the listener. Without an adapter, the method returns
 * before setting any click handling.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running.member

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.mozisdk.conf.ConfMember
import unnamed.MemberAttendItem
import unnamed.ResourceIds3

/**
 * The header of an attend-state section. Action 0 is the expanded joined section and 1 the
 * collapsed one; the joined header toggles between them when the list adapter is given.
 */
class TeleConfMemberSectionHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val titleView: TextView? = view.findViewById(ResourceIds3.IdResources.conf_member_section_title)
    private val arrowView: View? = view.findViewById(ResourceIds3.IdResources.conf_member_section_arrow)

    fun bind(item: MemberAttendItem, adapter: TeleConfMemberListAdapterV4?, listener: TeleConfMemberListAdapterV4.ExpandStateChangeListener?) {
        titleView?.text = item.title
        // Any other action value, for example 2, hides the arrow and makes the header not
        // expandable.
        val expandable = item.action == 0 || item.action == 1
        arrowView?.visibility = if (expandable) View.VISIBLE else View.GONE
        // Action 0 leaves the arrow unrotated; action 1 turns it by -90 degrees.
        arrowView?.rotation = if (item.action == 0) 0f else -90f
        if (adapter == null) {
            return
        }
        if (item.attendState == ConfMember.AttendState.Active && expandable) {
            itemView.setOnClickListener {
                // The action is changed on the item object itself, so the next bind of the same
                // item sees the new state.
                item.action = if (item.action == 0) 1 else 0
                adapter.isExpanded = item.action == 0
                listener?.onListExpandStateChange()
            }
        } else {
            itemView.setOnClickListener(null)
            // setOnClickListener(null) alone leaves the view clickable, so clickable is also
            // turned off.
            itemView.isClickable = false
        }
    }
}
