package com.alibaba.android.teleconf.mozi.setting.data

import com.alibaba.android.mozisdk.conf.IConfSession

/**
 * Gives the settings of a session (registered by the app).
 */
interface IGetSettingProvider {
    fun getSettingImpl(session: IConfSession?): IGetSetting?
}
