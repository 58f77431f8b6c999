package unnamed

import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey

/** An on/off meeting setting (the chat danmaku switch by default). */
open class BooleanSetting @JvmOverloads constructor(key: TeleSettingKey = TeleSettingKey.ChatDanmaku) :
    ValueTeleSetting<Boolean>(key)
