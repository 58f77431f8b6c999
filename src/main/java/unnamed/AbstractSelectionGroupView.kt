/*
 * Base for a settings row that holds its child views inside a LinearLayout taken from the
 * selection-group layout.
 */
package unnamed

import android.widget.LinearLayout
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 视频会议设置item：分组view
 *
 */
abstract class AbstractSelectionGroupView : AbstractSettingView() {

    lateinit var groupContainer: LinearLayout

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        groupContainer = rootView.findViewById(R.id.conf_setting_selection_group)
    }

    /**
     * Final, so subclasses cannot swap in a layout that lacks the container id looked up in
     * initView.
     */
    final override fun getLayoutRes(): Int {
        return R.layout.teleconf_layout_mozi_video_conf_setting_selection_group
    }
}
