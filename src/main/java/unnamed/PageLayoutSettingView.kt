/*
 * A settings row for the page layout: the title is fixed and the hint names the layout found in
 * the session's page layout setting. A tap opens the layout switch dialog and reports the tap to
 * the hosting fragment if it listens for item clicks. initView wires the row and fills the hint
 * once. update fills it again, so a new session or a changed setting shows after the next update.
 */
package unnamed

import com.alibaba.android.teleconf.mozi.dialog.LayoutModeSwitchDialog
import com.alibaba.android.teleconf.mozi.setting.OnSettingItemClickListener
import com.alibaba.android.teleconf.mozi.setting.SettingItemId
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam

/**
 * 屏幕布局: the row shows the page layout now chosen; a tap opens the layout picker in a sheet.
 */
class PageLayoutSettingView : AbstractNavSettingView() {

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        titleView.text = StringResources.getString(R.string.dt_conf_page_layout)
        footnoteView.text = ""
        // The dialog opens only when a fragment manager exists and has not saved its state,
        // because showing a dialog after state is saved throws. The click is reported to the
        // fragment in either case.
        rootView.setOnClickListener {
            val manager = fragmentManager
            if (manager != null && !manager.isStateSaved) {
                LayoutModeSwitchDialog().show(manager, "LayoutModeSwitch")
            }
            (initContext.fragment as? OnSettingItemClickListener)?.onSettingItemClick(SettingItemId.PageLayout)
        }
        refreshHint()
    }

    override fun update(updateParam: IUpdateParam?) {
        super.update(updateParam)
        refreshHint()
    }

    private fun refreshHint() {
        // The session comes with the first update; until then no layout is shown.
        val setting = session?.let { SettingFactory.getSetting(it, TeleSettingKey.PageLayoutMode) } as? PageLayoutModeItem
        // Speaker maps to the speaker hint, and FourGrid and NineGrid share the grid hint. Any
        // other mode, a missing setting, a setting that is not a PageLayoutModeItem, or a null
        // session leaves the hint empty.
        hintView.text = when (setting?.getLayoutMode(LayoutMode.Unknown)) {
            LayoutMode.Speaker -> StringResources.getString(R.string.TL_speaker_top_24)
            LayoutMode.FourGrid, LayoutMode.NineGrid -> StringResources.getString(R.string.TL_grid_24)
            else -> ""
        }
    }
}
