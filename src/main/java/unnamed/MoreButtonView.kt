/*
 * Shows a more-options icon button. On each tap it finds the current large video node and opens
 * the member options for that node's member, with rotate enabled. A large-screen flag, read once
 * at init, decides whether the node comes from LargeScreenNodeSelector's first screen or from
 * MoziRunningLargeNodeManager.
 */
package unnamed

import android.widget.TextView
import com.alibaba.android.teleconf.mozi.node.LargeScreenNodeSelector
import com.alibaba.android.teleconf.mozi.manager.MoziRunningLargeNodeManager
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

class MoreButtonView : IconTextTitleView() {

    private var largeScreen = false

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        // Assigns the inherited iconTextView from this layout before its text is set.
        iconTextView = rootView.findViewById<TextView>(ResourceIds3.IdResources.tv_icon)
        iconTextView.text = StringResources.getString(ResourceIds3.StringIds.icon_more)
        largeScreen = ConfGrayUtils.isLargeScreenUnified(initContext.confSession)
        rootView.setOnClickListener {
            // Resolved on each tap, so the options follow the node that is large at that moment; a
            // missing node passes a null member.
            val largeNode = if (largeScreen)
                LargeScreenNodeSelector.getInstance(initContext.confSession)?.getScreenNode(LargeScreenNodeSelector.Screen.Screen1)
            else
                MoziRunningLargeNodeManager.get(initContext.confSession)?.largeNode

            ConfMemberOperateHelper.showMemberOptions(initContext.context, initContext.fragmentManager, initContext.confSession,
                largeNode?.member, ConfMemberOperateHelper.ShowOptions().apply { showRotate = true })
        }
    }

    override fun getLayoutRes(): Int =
        ResourceIds3.LayoutResources.teleconf_layout_mozi_video_conf_title_icon_btn
}
