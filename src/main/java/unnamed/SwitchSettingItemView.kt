package unnamed

import com.alibaba.android.dingtalkui.widget.DtSwitchView
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 会议室设置里开关按钮共用的抽象功能类
 */
abstract class SwitchSettingItemView: SettingItemView() {
    protected lateinit var switchView: DtSwitchView

    /**
     * Final, so every switch item shares this layout. It must hold v_switch plus every id the
     * parent binds.
     */
    final override fun getLayoutRes(): Int {
        return LayoutResources.teleconf_layout_mozi_video_conf_setting_switch
    }

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        switchView = rootView.findViewById(IdResources.v_switch)
    }

    /** The row's cell, tapped to take a hint (such as the red dot) away. */
    protected val hintView: android.view.View
        get() = cellView
}
