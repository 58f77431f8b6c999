/*
 * Builds a settings row whose action button copies the live link to the clipboard. The live
 * manager is looked up on each click rather than at init. The text copied is liveInfo.subtitle,
 * and a notification confirms the copy.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

class LiveLinkSettingItemView : AbstractActionSettingView() {
    override fun initView(context: AbstractTeleConfView.InitContext) {
        super.initView(context)
        rootView.setBackgroundColor(
            ThemeColors.getThemeColor(
                rootView.context,
                AttrIds.tele_ui_attr_cell_item_bg_color,
                ColorIds.final_ui_common_bg_z1_color,

            )
        )
        val context1 = context.context
        title.text = context1.getString(StringIds.dt_conf_live_link)
        action.text = context1.getString(StringIds.and_copy_to_clipboard)
        action.setOnClickListener{
            ConfLiveHelper.logButtonClick("ClickCopyURL")
            val liveManager = ConfLiveManager.getInstance(context.confSession)
            // A missing manager makes the click do nothing at all, with no log or notification.
            if (liveManager != null) {
                val subtitle = liveManager.liveInfo.subtitle
                // An empty or null subtitle is logged, and nothing is copied or announced.
                if (TextUtils.isEmpty(subtitle)) {
                    DDLog.d("LiveCopyLinkSettingItemView","copyLink liveLink is empty")
                    return@setOnClickListener
                }
                val context2 = context.context
                ClipboardUtils.copyText(context2, subtitle, null)
                NotifyManager.getInstance().commonStringNotify(context2.getString(StringIds.dt_conf_live_link_copied))
            }
        }
    }

    companion object
}
