/*
 * Computes an ordering key for a member node from its attendance and role, used by
 * MemberOrderRefresher.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import unnamed.MemberNode as ConfNode

class NodeOrder {

    companion object{
        @JvmStatic
        fun isDebugMode(): Boolean = false

        /**
         * 主优先级 = 入会状态权重 * 10 + 角色权重。
         * 入会状态权重：自己 8，协同节点 7，Active 6，Inviting 4，异常或无成员 3，Leaved 2，Kicked 1；
         * 角色权重：特殊角色 4，主持人或无成员 3，联席主持人 2，其他 0。
         */
        @JvmStatic
        fun computeOrderPriority(node: ConfNode?) : ConfNode.PriorityKey{
            // The role weight is at most 4, so attendance times ten always dominates. An Active
            // cohost gets 6*10+2 = 62 and still ranks below a local user with no role, who gets
            // 8*10+0 = 80.
            val attendWeight = node?.let {
                when (it) {
                    is CollaborativeNode -> /*协同节点*/7L
                    else -> {
                        val member = it.member
                        if (member?.isSelf == true) /*自己*/8L
                        else when (member?.attendState) {
                            ConfMember.AttendState.Active -> 6L
                            ConfMember.AttendState.Inviting -> 4L
                            ConfMember.AttendState.Leaved -> 2L
                            ConfMember.AttendState.Kicked -> 1L
                            else -> 3L
                        }
                    }
                }
            }?: 3L  //无节点时等同于处于异常的成员

            // A node without a member gets role weight 3 as well as attendance weight 3, so it
            // scores 33, the same as a host in an unlisted attend state.
            val roleWeight = node?.let {
                (it.member?.let { member->
                    if (MemberRoleUtils.isSpecialRole(member)) 4L
                    else if (member.isHost) 3L
                    else if (member.isCohost) 2L
                    else {
                        isDebugMode()
                        0L
                    }
                } ?: 3L)
            }?: 3L
            val main = attendWeight * 10 + roleWeight
            return ConfNode.PriorityKey(main, MemberRoleUtils.getRoleRank(node?.member))
        }

    }
}
