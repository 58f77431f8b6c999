package unnamed

import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey

/** Whether the member list hides members who were called but have not joined. */
class HideNotJoinedMemberSetting : BooleanSetting(TeleSettingKey.HideNotJoinedMember)
