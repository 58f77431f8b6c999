package unnamed

import com.alibaba.android.mozisdk.mozi.idl.models.live.MoziConfLiveSettingModel
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * The live stream's resolution in the live settings: on is 1080p, off the default 720p. Like the
 * other live rows, the change goes to the server when remote settings are on, else to the local
 * settings.
 */
class LiveResolutionSettingItemView : SwitchSettingItemView() {
    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        rootView.setBackgroundColor(ThemeColors.getThemeColor(rootView.context, AttrIds.tele_ui_attr_cell_item_bg_color, ColorIds.final_ui_common_bg_z1_color))
        val liveManager = ConfLiveManager.getInstance(initContext.confSession) ?: return
        titleView.setText(R.string.dt_conf_live_resolution_hd)
        switchView.isChecked = RESOLUTION_HD == liveManager.liveInfo.layout?.resolution
        switchView.setOnCheckedChangeListener { _, isChecked ->
            val resolution = if (isChecked) RESOLUTION_HD else RESOLUTION_DEFAULT
            if (liveManager.isRemoteEnabled) {
                liveManager.updateSettings(MoziConfLiveSettingModel().apply { this.resolution = resolution }, null)
            } else {
                liveManager.liveInfo.layout?.resolution = resolution
            }
        }
    }

    companion object {
        private const val RESOLUTION_HD = "1080p"
        private const val RESOLUTION_DEFAULT = "720p"
    }
}
