/*
 * A click listener that only shows a toast saying playback is not supported, using the activity's
 * string resources and passing 0 as the second argument.
 */
package com.alibaba.dingtalk.flashminutes.detail.activity

import android.view.View
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import unnamed.R

internal class NotSupportPlayClickListener(private val activity: FlashMinutesDetailActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        DtToastTool.show(activity.getString(R.string.dt_flash_minutes_not_support_play), 0)
    }

}
