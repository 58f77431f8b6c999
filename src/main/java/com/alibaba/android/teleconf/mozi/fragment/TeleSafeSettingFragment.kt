/*
 * Builds the in-meeting security settings list for the current conference. The init block reads
 * the session and feature flags once, when the fragment is created. It assembles setting views,
 * with each section header added before its items, and hands them to TeleConfViewRegistry as
 * itemAdapter. So the set of items reflects the session at creation time and does not update
 * later. onViewCreated only sets the page title on top of the parent's setup.
 */
package com.alibaba.android.teleconf.mozi.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction
import com.alibaba.android.teleconf.mozi.panel.settings.MoziVideoConfRunningMoreSettingFragment
import com.alibaba.android.teleconf.mozi.setting.item.SectionItemView
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import unnamed.ChangeNicknameSettingItem
import unnamed.ConferenceFeatureFlags
import unnamed.ConfBizUtils
import unnamed.ConfGrayUtils
import unnamed.ConfUtils
import unnamed.ChatDanmakuSettingItemView
import unnamed.InternalConfSettingItem
import unnamed.LockMeetingSettingView
import unnamed.ParticipantsSettingItem
import unnamed.PauseParticipantView
import unnamed.ResourceIds3
import unnamed.SessionGrayFlags
import unnamed.TeleConfViewRegistry
import unnamed.UnmuteAudioSettingItemView
import unnamed.WatermarkItemView

class TeleSafeSettingFragment : MoziVideoConfRunningMoreSettingFragment() {

    /**
     * Section headers are shown only while the current user is the host, with the second argument
     * to isSelfHost set to true.
     */
    class SessionVisibleCondition(private val session: IConfSession?) : SectionItemView.VisibleCondition {
        override fun isVisible() = ConfUtils.isSelfHost(session, true)
    }

    init {

        val list: MutableList<AbstractTeleConfView> = ArrayList()
        val session: IConfSession? = ConfEngine.getInstance().getCurrentSession()
        val visible: SectionItemView.VisibleCondition = SessionVisibleCondition(session)
        val waterMaskOnSafeEnabled = ConferenceFeatureFlags.isWaterMaskOnSafeEnabled()

        // If none of these three checks pass, no item is added. itemAdapter still gets a registry
        // over an empty list.
        if (waterMaskOnSafeEnabled || ConfUtils.isPrivacySettingsVisible(session) ||
            ConfUtils.isSecurityPanelVisible(session)) {
            list.add(SectionItemView(ResourceIds3.string.dt_conf_safe_manager, visible))
            list.add(LockMeetingSettingView())
            // The internal-conference item needs an internal conference and host rights. Whether a
            // co-host counts as host here depends on a separate feature flag.
            if (ConfGrayUtils.isInternalConf() && ConfUtils.isSelfHost(session, ConferenceFeatureFlags.isCoHostInternalConfEnabled())) {
                list.add(InternalConfSettingItem())
            }
            if (waterMaskOnSafeEnabled) {
                // The gray flag decides where availability comes from. mask is a nullable Boolean:
                // with no session or business service it is null, which the true check below
                // treats as hidden.
                val mask = if (SessionGrayFlags.isBizFunctionConfigEnabled(session)) {
                    ConfBizUtils.isFunctionAvailable(session, ConfBizFunction.Watermark)
                } else {
                    session?.getConfBusinessService()?.isFunctionEnabled("enable_conf_to_watermark")
                }
                if (mask == true) {
                    list.add(WatermarkItemView())
                }
            }

            list.add(SectionItemView(ResourceIds3.string.dt_conf_mozi_participants_right_new, visible))
            list.add(ParticipantsSettingItem())
            // The property is compared to true, so a missing value or any non-true value leaves
            // the nickname item out.
            if (session?.getSessionConfig()?.getProperty(SessionConfig.GrayKey.CHANGE_NICKNAME_ENABLE) == true) {
                list.add(ChangeNicknameSettingItem())
            }
            if (ConferenceFeatureFlags.isTeleConfDanmakuEnabled()) {
                list.add(ChatDanmakuSettingItemView())
            }

            // The self-unmute item needs both host rights, counting as isSelfHost with true, and
            // the session config flag.
            if (ConfUtils.isSelfHost(session, true) && session?.getSessionConfig()?.getProperty(SessionConfig.GrayKey.USE_ENABLE_SELF_UNMUTE_FLAG) == true) {
                list.add(UnmuteAudioSettingItemView())
            }

            if (SessionGrayFlags.isLockAllParticipantActionEnabled(session)) {
                list.add(PauseParticipantView())
            }
        }
        itemAdapter = TeleConfViewRegistry(list)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after the parent's setup, so it overrides whatever title the parent set.
        view.findViewById<TextView>(ResourceIds3.id.tv_title).setText(ResourceIds3.string.dt_conf_safe)
    }
}
