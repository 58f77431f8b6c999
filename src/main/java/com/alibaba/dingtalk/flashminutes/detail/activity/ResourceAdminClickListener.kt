package com.alibaba.dingtalk.flashminutes.detail.activity

import android.view.View

/** A tap on the list of access managers: their names are fetched and the list asked again. */
internal class ResourceAdminClickListener(private val activity: FlashMinutesDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.addChosenUsers()
    }
}
