package com.alibaba.dingtalk.flashminutes.list.local.adapter

import android.content.Context

/** Base of the lists chosen by biz type when the upload list is on. */
abstract class OfflineFlashMinutesBaseListAdapter(context: Context) : OfflineFlashMinutesListAdapter(context)
