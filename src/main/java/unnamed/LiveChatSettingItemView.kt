/*
 * Builds a settings row whose switch turns chat on or off for the session's live broadcast.
 * initView reads the live manager once and seeds the switch from the current layout. The listener
 * set up there either pushes each change through updateSettings when remote updates are enabled,
 * or writes it straight into the locally held layout.
 */
package unnamed

import com.alibaba.android.mozisdk.mozi.idl.models.live.MoziConfLiveSettingModel
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

class LiveChatSettingItemView : SwitchSettingItemView() {
    override fun initView(context: AbstractTeleConfView.InitContext) {
        super.initView(context)
        val liveManager = ConfLiveManager.getInstance(context.confSession)
        // With no live manager the row keeps only what super.initView set: no background, padding,
        // title or listener is applied.
        if (liveManager == null) {
            DDLog.d(TAG,"init liveManager is null")
            return
        }
        rootView.setBackgroundColor(
            ThemeColors.getThemeColor(
                rootView.context,
                AttrIds.tele_ui_attr_cell_item_bg_color,
                ColorIds.final_ui_common_bg_z1_color,
            )
        )
        rootView.setPadding(0, 0, ActivityUtils.dpToPx(rootView.context, 8F), 0)
        titleView.text = context.context.getString(StringIds.dt_conf_live_allow_chat)
        val liveInfo = liveManager.liveInfo
        val layout = liveInfo?.layout
        // Unchecked whenever liveInfo or its layout is null.
        switchView.isChecked = liveInfo != null && layout != null && layout.enableChat
        switchView.setOnCheckedChangeListener { _, isChecked ->
            ConfLiveHelper.logButtonClick(if (isChecked) "TurnOnIM" else "TurnOffIM")
            if (liveManager.isRemoteEnabled) {
                // Only enableChat is set on the model sent, and the callback receives the manager
                // and the requested state.
                val model = MoziConfLiveSettingModel()
                model.enableChat = isChecked
                liveManager.updateSettings(
                    model,
                    LiveSettingCallback(liveManager, isChecked)
                )
            } else {
                val liveInfo1 = liveManager.liveInfo
                val layout1 = liveInfo1.layout
                if (layout1 != null) {
                    layout1.enableChat = isChecked
                }
            }

        }
    }

    companion object {
        private const val TAG = "LiveChatSettingItemView"
    }
}
