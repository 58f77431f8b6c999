/*
 * Base for a settings row built from the action layout. It exposes a title view and an action text
 * view for subclasses to fill in.
 */
package unnamed

import android.widget.TextView
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 视频会议设置item：操作项
 *
 */
abstract class AbstractActionSettingView : AbstractSettingView() {
    protected lateinit var title: TextView
    protected lateinit var action: TextView

    override fun getLayoutRes(): Int {
        return R.layout.teleconf_layout_mozi_video_conf_setting_action
    }

    /**
     * Both views are lateinit, so subclasses may only touch them after this runs.
     */
    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        title = rootView.findViewById(R.id.conf_setting_action_title)
        action = rootView.findViewById(R.id.conf_setting_action)
    }
}
