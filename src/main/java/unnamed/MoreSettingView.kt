/*
 * Navigation row that opens the more-settings panel and decides once, at init, whether it shows a
 * red dot. The dot needs sharing allowed and the self user as host. At least one of three hints
 * must also be pending: auto-mute enabled by gray config with its tip not dismissed, the watermark
 * function enabled and not disabled locally, or not-joined-member hiding on with the watermark tip
 * not dismissed.
 */
package unnamed

import android.view.View
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.teleconf.mozi.panel.settings.MoziVideoConfRunningMoreSettingContainerFragment
import com.alibaba.android.teleconf.mozi.setting.OnSettingItemClickListener
import com.alibaba.android.teleconf.mozi.setting.SettingItemId
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

class MoreSettingView : AbstractNavSettingView() {

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        titleView.text = StringResources.getString(R.string.TL_settings_24)
        footnoteView.text = StringResources.getString(R.string.dt_conference_setting)

        val confEngine = ConfEngine.getInstance()
        // Without a current session the method returns before the click listener is set, so the
        // row then does nothing when tapped.
        val session = confEngine.confSession ?: return
        val retired = session.sessionConfig.getProperty(SessionConfig.GrayKey.ENABLE_CONF_AUTO_MUTE)
        //会议强制静音
        val autoMuteDismiss = retired && !ConfFeatureHelper.isMuteTipDismissed()
        //会议水印
        val isEnableWatermark = if (!ConfFeatureHelper.isWatermarkDisabled()
                && session.confBusinessService?.isFunctionEnabled("enable_conf_to_watermark") == true) true else false
        //免打扰红点逻辑
        val isDnDDismiss = ConferenceFeatureFlags.isNotJoinedMemberHidden()
                && !ConfFeatureHelper.isWatermarkTipDismissed()
        // Example: host, sharing allowed, mute tip dismissed, watermark off, hiding flag on and
        // watermark tip pending gives true.
        val isRedDotShow = if (ConfUtils.isSharingAllowed(session) && session.self.isHost(true)
                && (autoMuteDismiss || isEnableWatermark || isDnDDismiss)) true else false

        redDotView.visibility = if (isRedDotShow) View.VISIBLE else View.GONE
        rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The hosting fragment is notified after the panel is shown, only if it listens
                // for setting clicks.
                MoziVideoConfRunningMoreSettingContainerFragment.showSettings(fragmentManager, null)
                val fragment = initContext.fragment
                if (fragment is OnSettingItemClickListener) {
                    fragment.onSettingItemClick(SettingItemId.More)
                }
            }
        })
    }
}
