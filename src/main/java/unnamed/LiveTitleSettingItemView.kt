/*
 * Settings row that shows the live title as its hint and opens the title editor dialog when
 * tapped. initView reads the title from the conference's live manager and registers a listener so
 * later title changes update the hint. update reads the title again on refresh. Without a live
 * manager, the hint is null and no listener is registered.
 */
package unnamed

import com.alibaba.android.teleconf.mozi.panel.settings.MoziVideoConfRunningLiveTitleContainerFragment
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/** The live's title: the row shows it, a tap opens the title editor. */
class LiveTitleSettingItemView : AbstractNavSettingView() {

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        rootView.setBackgroundColor(ThemeColors.getThemeColor(rootView.context, AttrIds.tele_ui_attr_cell_item_bg_color, ColorIds.final_ui_common_bg_z1_color))
        titleView.text = initContext.context.getString(R.string.dt_conf_live_title_setting)
        footnoteView.text = ""
        hintView.text = ConfLiveManager.get(initContext.confSession)?.title
        ConfLiveManager.get(initContext.confSession)?.titleChangeListener = ConfLiveManager.TitleChangeListener { hintView.text = it }
        rootView.setOnClickListener {
            val manager = fragmentManager
            // Showing a DialogFragment after state is saved would throw, so the tap is ignored
            // then, or when no fragment manager is attached.
            if (manager != null && !manager.isStateSaved) {
                MoziVideoConfRunningLiveTitleContainerFragment().show(manager, "MoziVideoConfRunningLiveTitleContainerFragment")
            }
        }
    }

    override fun update(updateParam: IUpdateParam?) {
        super.update(updateParam)
        hintView.text = ConfLiveManager.get(session)?.title
    }
}
