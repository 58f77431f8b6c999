package com.alibaba.dingtalk.flashminutes.list.local.offline

import com.alibaba.dingtalk.flashminutes.idl.model.FlashTaskDetailV2

/**
 * The list inside the business bottom sheet. The base's layout holds only the list, so an order
 * without minutes shows it with no rows.
 */
class OfflineFlashMinutesListFragment : OfflineFlashMinutesBaseListFragment() {

    override fun showListView(details: List<FlashTaskDetailV2>) {
        setupListView(details)
    }

    override fun showEmptyView() {
        setupListView(emptyList())
    }
}
