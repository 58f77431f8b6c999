/*
 * Orders member nodes by the attendance-and-role key from NodeOrder, higher keys first. It
 * re-sorts a member's nodes when attendance, sticky order, role or camera state changes. It
 * listens only to member events, registered in onAttach and removed in onDetach, so speaking does
 * not move nodes.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import unnamed.MemberNode as ConfNode

class MemberOrderRefresher : MemberNodeManager.MemberNodeComparator(), IConfSession.MemberListener  {
    override fun onAttach() {
        super.onAttach()
        session.addMemberListener(this)
    }

    override fun sortKey(node: ConfNode): ConfNode.PriorityKey {
        return NodeOrder.computeOrderPriority(node)
    }

    override fun onDetach() {
        super.onDetach()
        session.removeMemberListener(this)
    }

    override fun compareNodes(o1: ConfNode, o2: ConfNode): Int {
        //优先级高的排在前面，
        return o2.priority.compareTo(o1.priority)
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        when (event?.type ?: return) {
            //入会状态或固定排序变更
            ConfMember.StateType.Sticky, ConfMember.StateType.Attend,
            //成员角色变更
            ConfMember.StateType.Role,
            //摄像头状态变更
            ConfMember.StateType.Camera -> {
                manager.getNodes(event.member).forEach {
                    // Only nodes whose stored main priority differs from a freshly computed one
                    // are reported, so events that leave it unchanged cause no re-sort. A change
                    // in role rank alone is not detected here.
                    if (it.priority.mainPriority != NodeOrder.computeOrderPriority(it).mainPriority) {
                        //优先级变更，通知视图位置需要更新，需要更新视图排序
                        manager.notifyMemberNodePriorityChanged(it)
                    }
                }
            }
            else -> return
        }
    }

    override fun onMemberAdd(member: ConfMember?) {
    }

    override fun onMemberRemove(member: ConfMember?) {
    }

}
