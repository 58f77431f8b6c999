package com.alibaba.dingtalk.flashminutes.list.local.adapter

import android.content.Context

/** The list for doc biz types (2 and 7). */
class OfflineFlashMinutesDocListAdapter(context: Context) : OfflineFlashMinutesBaseListAdapter(context)
