package com.alibaba.dingtalk.flashminutes.list.local.adapter

import android.content.Context

/** The list for flash meeting and the other biz types. */
class OfflineFlashMinutesFlashMeetingAndBottomListAdapter(context: Context) : OfflineFlashMinutesBaseListAdapter(context)
