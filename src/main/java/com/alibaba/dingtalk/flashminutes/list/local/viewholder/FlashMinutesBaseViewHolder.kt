package com.alibaba.dingtalk.flashminutes.list.local.viewholder

import android.content.Context
import android.view.View
import com.alibaba.dingtalk.flashminutes.base.AbstractBaseRecyclerViewAdapter

/** A row of a minutes list, with the adapter that made it. */
open class FlashMinutesBaseViewHolder(
    val context: Context?,
    itemView: View,
    val adapter: AbstractBaseRecyclerViewAdapter
) : AbstractBaseRecyclerViewAdapter.BaseViewHolder<Any>(itemView)
