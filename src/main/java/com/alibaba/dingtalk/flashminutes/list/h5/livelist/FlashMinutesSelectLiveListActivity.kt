package com.alibaba.dingtalk.flashminutes.list.h5.livelist

import android.os.Bundle
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import unnamed.R

/** The native page for importing a live replay into minutes, opened from the title's "more" menu. */
class FlashMinutesSelectLiveListActivity : DingtalkBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.dt_flash_minutes_import_live)
    }
}
