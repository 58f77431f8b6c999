package unnamed

import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * The meeting summary entry of the meeting settings: a click opens the conference's summary
 * document, as the menu's summary item does.
 */
class ConfSummarySettingView : AbstractNavSettingView() {

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        iconView.setText(R.string.TL_flash_meeting_24)
        titleView.setText(R.string.dt_flash_minutes_conf_summary)
        rootView.setOnClickListener {
            val session = initContext.confSession ?: return@setOnClickListener
            SummaryMenuItem().handleAction(session, initContext.context, initContext)
        }
    }
}
