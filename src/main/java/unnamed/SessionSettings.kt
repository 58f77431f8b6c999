/*
 * Per-session component that builds one BaseTeleSetting per TeleSettingKey on first request and
 * caches it, so later lookups return the same instance with the same listeners. The layout mode,
 * speaker VAD, noise suppression, music mode and face beauty settings get one change listener
 * attached at creation. The danmaku, ban word and hide-not-joined settings get none. forSession
 * obtains the instance through BaseComponent.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.setting.data.IGetSetting
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import kotlin.jvm.JvmStatic

class SessionSettings : BaseComponent(), IGetSetting {
    private val settingCache = mutableMapOf<TeleSettingKey, BaseTeleSetting<*>>()
    override fun getSetting(
        session: IConfSession?,
        key: TeleSettingKey
    ): BaseTeleSetting<*> {
        // On a cache hit the earlier instance is returned, so the session passed in later calls is
        // ignored for that key.
        settingCache[key]?.let {
            return it
        }
        val setting = when (key) {
            TeleSettingKey.PageLayoutMode -> PageLayoutModeItem(session)
                .also {
                    it.addListener(LayoutModeChangedListener())
                }
            TeleSettingKey.ChatDanmaku -> BooleanSetting()
            TeleSettingKey.VideoConfGroupBanWord -> BanWordSetting()
            TeleSettingKey.HideNotJoinedMember -> HideNotJoinedMemberSetting()
            TeleSettingKey.SpeakerModeVad -> SpeakerModeVadSetting()
                .also {
                    it.addListener(SpeakerModeVadChangedListener(session))
                }
            TeleSettingKey.NoiseSuppression -> NoiseSuppressionSetting()
                .also {
                    it.addListener(NoiseSuppressionChangedListener())
                }
            TeleSettingKey.EnhanceNoiseMusicMode -> MusicModeSetting()
                .also {
                    it.addListener(MusicModeChangedListener())
                }
            TeleSettingKey.FaceBeauty -> FaceBeautySetting(session)
                .also {
                    it.addListener(FaceBeautyChangedListener(session))
                }
        }
        // Caching here stops a second call from creating another setting that would carry a second
        // listener.
        settingCache[key] = setting
        return setting
    }

    companion object {
        @JvmStatic
        fun forSession(session: IConfSession?): SessionSettings {
            return BaseComponent.getComponent(session, SessionSettings::class.java)
        }
    }
}
