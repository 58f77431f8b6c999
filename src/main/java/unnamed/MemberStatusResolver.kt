/*
 * Ranks a member tile by a numeric priority plus a tie-break value, returned together as a
 * PriorityKey.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember

object MemberStatusResolver {
    @JvmStatic
    fun resolveAttendState(layoutRes: MemberNode?): MemberNode.PriorityKey {
        val member = layoutRes?.getLayoutRes()
        var priority = 0

        // A null node or member keeps priority 0. Self is checked first and inactive members get
        // 1. The when below takes the first matching case, so a host shown through a stream
        // provider holder gets 12 rather than 10.
        if (layoutRes != null && member != null) {
            if (member.isSelf) {
                priority = 13         // 自己
            } else if (member.attendState != ConfMember.AttendState.Active) {
                priority = 1 // 非在线状态
            } else {
                priority = when {
                    layoutRes is StreamProviderHolder -> 12
                    MemberRoleUtils.isHost(member) -> 10 // 主持人
                    member.isAllWatch -> 11
                    ConfUtils2.isScreenCastStream(layoutRes) -> 8 // 屏幕共享
                    layoutRes is CollaborativeNode -> 7 // 协作窗口
                    ConfUtils2.getSpeakIndex(member) > 0 -> 6
                    member.isCameraOpen -> 5 // 开摄像头
                    ConfUtils2.isRecentlySpoke(member) -> 4 //最近发言
                    member.attendState == ConfMember.AttendState.Inviting -> 2 // 呼叫中
                    else -> 3
                }
            }
        }
        // The tie-break is the speak index for speakers, the last speak time for recent speakers
        // and the host weight for hosts. Every other priority gets 0.
        val prop = when (priority) {
            6 -> ConfUtils2.getSpeakIndex(layoutRes?.getLayoutRes()).toLong()
            4 -> ConfUtils2.getSpeakTime(layoutRes?.getLayoutRes())
            10 -> MemberRoleUtils.getHostWeight(layoutRes?.getLayoutRes())
            else -> 0L
        }
        return MemberNode.PriorityKey(priority.toLong(), prop)
    }
}
