package com.alibaba.dingtalk.flashminutes.list.h5.platform

import android.view.View

/** The title's back button: closes the page the title sits on. */
class BackButtonClickListener(private val fragment: FlashMinutesWorkPlatformTitleFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.activity?.finish()
    }
}
