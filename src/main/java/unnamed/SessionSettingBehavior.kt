/*
 * Adjusts a session's settings at the moment it is set. On older platform versions it turns face
 * beauty off unless the gray check allows it. On legacy versions it resets noise suppression and
 * music mode to off. Unless the member-node-order gray switch is on, it also picks the member
 * ordering comparator from the page layout mode.
 */
package unnamed

import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode

internal class SessionSettingBehavior : ConfBehavior() {

    override fun setSession(session: IConfSession) {
        if (ConferenceFeatureFlags.isSdkVersionBelowNougat() && !ConfGrayUtils.isBeautyFilterEnabled(session)) {
            (SettingFactory.getSetting(session, TeleSettingKey.FaceBeauty) as? FaceBeautySetting)?.apply {
                isEnabled = false
            }
        }
        if (ConferenceFeatureFlags.isLegacySdkBelowNougat()) {
            val defaultConfig = NoiseSuppressionConfig()
            defaultConfig.noiseSuppressEnabled = false
            defaultConfig.musicModeEnabled = false
            (SettingFactory.getSetting(session, TeleSettingKey.NoiseSuppression) as? NoiseSuppressionSetting)?.apply {
                updateConfig(defaultConfig)
            }
        }
        if (!session.sessionConfig.getProperty(SessionConfig.GrayKey.OPT_MEMBER_NODE_ORDER)) {
            val layoutMode = (SettingFactory.getSetting(session, TeleSettingKey.PageLayoutMode) as? PageLayoutModeItem)
                ?.getLayoutMode(LayoutMode.FourGrid)
            val orderRefresher = if (LayoutMode.Speaker == layoutMode) ActiveSpeakerOrderRefresher() else MemberOrderRefresher()
            MemberNodeManager.fromSession(session)?.setMemberNodeComparator(orderRefresher)
        }
    }
}
