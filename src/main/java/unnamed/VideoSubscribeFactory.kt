/*
 * Builds video subscription options. Active-window options use the fluid path at middle
 * resolution. Large-screen options use the lecture path: the current main node gets the main
 * window at high resolution, other nodes get the slide window at low resolution, and all are
 * marked as large screen.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.SubscribeOption
import com.alibaba.android.teleconf.mozi.manager.MoziRunningLargeNodeManager
import com.alibaba.android.teleconf.mozi.node.LargeScreenNodeSelector

import kotlin.jvm.JvmStatic

class VideoSubscribeFactory {

    companion object {
        /**
         * 创建ActiveWindows订阅参数
         */
        @JvmStatic
        fun createSubscription(activeFieldIndex: Int): SubscribeOptionProvider {
            val ret = SubscribeOptionProvider(KeyPath.FLUID, KeyPath.activeStreamKey(activeFieldIndex))
            ret.setResolutionLevel(SubscribeOption.ResolutionLevel.Middle)
            return ret
        }

        /**
         * 大屏订阅参数：当前大屏节点使用高分辨率，其余节点使用低分辨率
         */
        fun createLargeScreenSubscription(confSession: IConfSession, memberNode: MemberNode) : SubscribeOptionProvider {
            // Takes the main node from Screen1 when unified large screen is on, else from the
            // large-node manager. A missing source gives null, which never equals memberNode.
            val isHost = if (ConfGrayUtils.isLargeScreenUnified(confSession)) {
                LargeScreenNodeSelector.getInstance(confSession)?.getScreenNode(LargeScreenNodeSelector.Screen.Screen1)
            } else {
                MoziRunningLargeNodeManager.get(confSession)?.largeNode
            } == memberNode
            val ret = SubscribeOptionProvider(KeyPath.LECTURE, if (isHost) KeyPath.MAIN_WINDOW else KeyPath.SLIDE_WINDOW)
            ret.setResolutionLevel(if (isHost) SubscribeOption.ResolutionLevel.High else SubscribeOption.ResolutionLevel.Low)
            ret.markLargeScreen()
            return ret
        }
    }
}
