package unnamed

import com.alibaba.android.teleconf.mozi.panel.title.IMoziTitleFragmentClick
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 会议信息: opens the meeting's info panel (subject, code, link, dial-in), as a tap on the title
 * does.
 */
class SessionConfigSettingItem : AbstractNavSettingView() {

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        titleView.setText(R.string.dt_conf_meeting_info)
        rootView.setOnClickListener {
            val ctx = IMoziTitleFragmentClick.PluginContext()
            ctx.fragmentManager = initContext.fragmentManager
            BottomInfoFragmentClick().onClickConfInfo(ctx)
        }
    }
}
