package unnamed

import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * The beauty entry of the meeting settings: a click opens the beauty page, as the menu's beauty
 * item does.
 */
class FaceBeautyEntryView : AbstractNavSettingView() {

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        iconView.setText(R.string.TL_beauty_24)
        titleView.setText(R.string.dt_conf_beautify)
        rootView.setOnClickListener {
            val session = initContext.confSession ?: return@setOnClickListener
            BeautyMenuItem().handleAction(session, initContext.context, initContext)
        }
    }
}
