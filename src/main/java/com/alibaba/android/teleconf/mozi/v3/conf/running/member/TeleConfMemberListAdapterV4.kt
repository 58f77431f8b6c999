/*
 * The RecyclerView adapter for the member management list. View type 2 gets a
 * TeleConfMemberSectionHolder inflated from the section layout, and every other type gets a
 * MoziMemberListItemView wrapped in a MemberHolder. Headers are bound with this adapter and the
 * expand listener, so a tap on the joined header can flip isExpanded; member rows are bound with
 * the session and their ConfMember. setItems redraws everything, while updateItems only swaps the
 * rows, for a caller that dispatches a DiffUtil result itself. The adapter does not filter rows by
 * isExpanded; it shows whatever list it is given.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running.member

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.fragment.IFragmentProxy
import com.alibaba.android.teleconf.mozi.v3.view.MoziMemberListItemView
import unnamed.MemberAttendItem
import unnamed.MemberItem
import unnamed.ResourceIds3

/**
 * The member management list: attend-state headers (view type 2) followed by their members (view
 * type 1). Tapping the joined header expands or collapses the joined members.
 */
class TeleConfMemberListAdapterV4(
    private val context: Context,
    private val session: IConfSession?,
    private val expandListener: ExpandStateChangeListener?,
    private val fragmentProxy: IFragmentProxy?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ExpandStateChangeListener {
        fun onListExpandStateChange()
    }

    /**
     * Starts empty; it is replaced as a whole by setItems or updateItems and never changed in
     * place.
     */
    private var items: List<TeleConfMemberItem> = emptyList()

    /**
     * Starts true; the joined header's click sets it from the header's action, 0 giving true and 1
     * giving false.
     */
    var isExpanded: Boolean = true

    /**
     * Out-of-range positions give null here, unlike getItemViewType and onBindViewHolder, which
     * index the list directly.
     */
    fun getItem(position: Int): TeleConfMemberItem? = items.getOrNull(position)

    /** Sets the rows and redraws the whole list. */
    fun setItems(newItems: List<TeleConfMemberItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    /** Sets the rows only; the caller dispatches the diff. */
    fun updateItems(newItems: List<TeleConfMemberItem>) {
        // No notification is sent here, so a DiffUtil dispatch must follow, or the list on screen
        // and these rows disagree.
        items = newItems
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getItemViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only type 2 is tested; type 1 and any other value get a member row.
        if (viewType == 2) {
            return TeleConfMemberSectionHolder(LayoutInflater.from(context).inflate(ResourceIds3.LayoutResources.layout_conf_member_section, parent, false))
        }
        val view = MoziMemberListItemView(context)
        // Each member row gets the same fragment proxy that was passed to this adapter.
        view.setFragmentProxy(fragmentProxy)
        return MemberHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // A holder and item of different kinds are left unbound rather than failing.
        if (holder is TeleConfMemberSectionHolder && item is MemberAttendItem) {
            holder.bind(item, this, expandListener)
        } else if (holder is MemberHolder && item is MemberItem) {
            holder.view.bind(session, item.confMember)
        }
    }

    private class MemberHolder(val view: MoziMemberListItemView) : RecyclerView.ViewHolder(view)
}
