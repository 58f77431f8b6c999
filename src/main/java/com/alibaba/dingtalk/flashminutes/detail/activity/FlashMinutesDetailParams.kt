package com.alibaba.dingtalk.flashminutes.detail.activity

import java.io.Serializable

/** What the detail screen opens: a minutes by id or by task, and where it was opened from. */
class FlashMinutesDetailParams(
    val taskId: String?,
    val minutesId: String?,
    val showFeedBack: Boolean,
    val userRole: String?,
    val from: String?,
) : Serializable
