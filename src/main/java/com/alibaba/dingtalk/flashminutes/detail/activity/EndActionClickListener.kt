package com.alibaba.dingtalk.flashminutes.detail.activity

import android.view.View

/** The end action of a minutes still being recorded: ends it on the server. */
internal class EndActionClickListener(private val activity: FlashMinutesDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.presenter.endMinutes()
    }
}
