package com.alibaba.dingtalk.flashminutes.list.h5.platform

import com.alibaba.android.dingtalkbase.widgets.guide.OnGuideClickListener
import unnamed.PreferenceHelper

/** The import-live guide: once its button is tapped it is not offered again. */
object GuideDismissClickListener : OnGuideClickListener() {
    override fun onNextClick() {
        PreferenceHelper.putBoolean("pref_key_live_tip_guide", true)
    }
}
