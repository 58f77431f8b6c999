/*
 * Shows a business order's minutes as plain text rows, one title per row. The base class holds the
 * items and the more-menu listener. Each bind sets the row's text and its long-press action.
 */
package com.alibaba.dingtalk.flashminutes.list.local.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.dingtalk.flashminutes.base.AbstractBaseRecyclerViewAdapter
import com.alibaba.dingtalk.flashminutes.list.local.FlashMinutesListParams

/** Rows of a business order's minutes, one title each; a long press opens the more menu. */
open class OfflineFlashMinutesListAdapter(context: Context) : AbstractBaseRecyclerViewAdapter() {

    var listParams: FlashMinutesListParams? = null
    var uploadingTaskIds: MutableList<Long>? = null

    init {
        // Keeps the context in the base adapter's field.
        this.context = context
    }

    override fun createBaseViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        return BaseViewHolder(TextView(parent.context))
    }

    override fun bindBaseViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        // The base bind runs first, and then this method sets the row's text.
        super.bindBaseViewHolder(holder, position)
        val item = dataList[position]
        (holder.itemView as TextView).text = item.title
        // Rebinding replaces the listener, so a recycled row opens the menu for its current item;
        // returning true consumes the long press even when no menu listener is set.
        holder.itemView.setOnLongClickListener {
            moreMenuClickListener?.onMoreMenuClick(item)
            true
        }
    }
}
