package com.alibaba.dingtalk.flashminutes.list.local.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import unnamed.R

/** The portal list shown as one row a minutes. */
class FlashMinutesPortalListAdapter : FlashMinutesPortalBaseListAdapter() {
    override fun createItemView(viewType: Int, parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.flash_minutes_portal_list_item, parent, false)
}
