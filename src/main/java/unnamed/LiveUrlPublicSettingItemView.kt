/*
 * Settings switch for whether the live's link is public. When remote settings are enabled, the
 * change goes through updateSettings and reaches the local layout only on success. A failure posts
 * a switch revert to the main thread. Otherwise the local layout is changed at once.
 * revertingSwitch guards the listener, so the programmatic revert is not sent again as a new
 * request.
 */
package unnamed

import com.alibaba.android.mozisdk.mozi.idl.models.live.MoziConfLiveSettingModel
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * Whether the live's link is public: sent to the server when the live's settings are remote (the
 * switch goes back when that fails), kept in the local settings otherwise.
 */
class LiveUrlPublicSettingItemView : SwitchSettingItemView() {

    private var revertingSwitch = false

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        rootView.setBackgroundColor(ThemeColors.getThemeColor(rootView.context, AttrIds.tele_ui_attr_cell_item_bg_color, ColorIds.final_ui_common_bg_z1_color))
        titleView.text = initContext.context.getString(R.string.dt_conf_live_url_public)
        // Without a live manager, the switch keeps its default state and gets no listener, so
        // toggling it changes nothing.
        val liveManager = ConfLiveManager.getInstance(initContext.confSession) ?: return
        switchView.isChecked = liveManager.liveInfo.layout?.enableUrlPublic == true
        switchView.setOnCheckedChangeListener { _, isChecked ->
            if (revertingSwitch) return@setOnCheckedChangeListener
            if (liveManager.isRemoteEnabled) {
                val model = MoziConfLiveSettingModel()
                model.enableUrlPublic = isChecked
                liveManager.updateSettings(model, object : DDCallback<Any?> {
                    override fun onSuccess(result: Any?) {
                        liveManager.liveInfo.layout?.enableUrlPublic = isChecked
                    }

                    override fun onFail(error: ErrorInfo2?) {
                        MainThreadHandler.post {
                            // Raised around the revert so the checked-change listener returns
                            // early instead of sending the reverted value to the server.
                            revertingSwitch = true
                            switchView.isChecked = !isChecked
                            revertingSwitch = false
                        }
                    }
                })
            } else {
                liveManager.liveInfo.layout?.enableUrlPublic = isChecked
            }
        }
    }
}
