/*
 * Static entry point that finds the IGetSettingProvider bean, asks it for the session's
 * IGetSetting implementation and forwards the key lookup, giving null when either step yields
 * null.
 */
package unnamed

import com.alibaba.android.mozisdk.bean.BeanContext
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.setting.data.IGetSetting
import com.alibaba.android.teleconf.mozi.setting.data.IGetSettingProvider
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import kotlin.jvm.JvmStatic

class SettingFactory {
    companion object : IGetSetting {

        @JvmStatic
        override fun getSetting(
            session: IConfSession?,
            key: TeleSettingKey
        ): BaseTeleSetting<*>? {
            return BeanContext.getBean2(IGetSettingProvider::class.java)?.getSettingImpl(session)
                ?.getSetting(session, key)
        }

        /**
         * Same lookup under another name, delegating straight to getSetting.
         */
        @JvmStatic
        fun getSetting2(session: IConfSession?, key: TeleSettingKey): BaseTeleSetting<*>? = getSetting(session, key)
    }
}
