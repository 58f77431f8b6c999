package com.alibaba.android.teleconf.mozi.setting.data

import com.alibaba.android.mozisdk.conf.IConfSession
import unnamed.BaseTeleSetting

/**
 * Gives the conference setting of a key for a session.
 */
interface IGetSetting {
    fun getSetting(session: IConfSession?, key: TeleSettingKey): BaseTeleSetting<*>?
}
