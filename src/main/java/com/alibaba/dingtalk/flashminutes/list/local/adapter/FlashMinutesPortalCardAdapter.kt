package com.alibaba.dingtalk.flashminutes.list.local.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import unnamed.R

/** The portal list shown as cards in two columns. */
class FlashMinutesPortalCardAdapter : FlashMinutesPortalBaseListAdapter() {
    override fun createItemView(viewType: Int, parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.flash_minutes_portal_card_item, parent, false)
}
