/*
 * Orders a conference's member nodes by who is speaking, their role and their attendance, and
 * keeps that order current. The manager's comparator calls sortKey for each node and compareNodes
 * to put higher priorities first. onAttach registers for member-state and active-speaker events,
 * and each event tells the manager which nodes to re-sort. onDetach removes both listeners in the
 * reverse order.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.mozisdk.conf.service.VoiceActiveDetectService
import unnamed.MemberNode as ConfNode

class ActiveSpeakerOrderRefresher : MemberNodeManager.MemberNodeComparator(),
    IConfSession.MemberListener, VoiceActiveDetectService.OnActiveChangeListener {
    override fun onAttach() {
        super.onAttach()
        session.addMemberListener(this)
        session.getAPI(VoiceActiveDetectService::class.java)?.addListener(this)
    }

    override fun sortKey(node: ConfNode): ConfNode.PriorityKey {
        // The if-chain is checked top down and the first match wins, so the active speaker on the
        // camera view gets 13 even when it is the local user (14), and a self node showing a
        // screen cast gets 10.
        val mainPriority = with(node) {
            member?. let{ member ->
                with(VadActingMemberUtils) {
                    if (session!= null && node.selectedVideoType == "camera" && session.getActiveMember() == node.member) {
                        /*正在说话的人*/13
                    } else if (node is CollaborativeNode) {
                        /*协同节点*/11
                    }else if (node.selectedVideoType == "screen-cast") {//视图为屏幕共享
                        /*屏幕共享人员*/10
                    }  else if (member.isSelf) {
                        /*自己*/14
                    }  else if (MemberRoleUtils.isSpecialRole(member)) {
                        /*特殊角色*/12
                    }  else if (member.isHost) {
                        /*主持人*/9
                    } else if (member.isCohost && member.attendState == ConfMember.AttendState.Active) {
                        /*已加入会议的联席主持人 ，摄像头开放，优先级优于未开启的联席主持人*/
                        if (member.isCameraOpen) { 8 } else { 7 }
                    }  else  when (member.attendState) {
                        // Members with no special status fall back to attendance, and any state
                        // not listed maps to 3.
                        ConfMember.AttendState.Active -> /*已加入会议 ，摄像头开放，优先级优于未开启*/
                            if (member.isCameraOpen) {  6 } else { 5 }
                        ConfMember.AttendState.Inviting -> 4 /*已呼叫，但未进入会议*/
                        ConfMember.AttendState.Leaved -> 2 /*已离开会议*/
                        ConfMember.AttendState.Kicked -> 1 /*被移除会议  优先级低于其他状态*/
                        else -> 3 /*异常状态*/
                    }
                }
            }?: 3
        }?: 3
        // A node with no member gets 3 from the elvis fallbacks, and the role rank becomes the
        // second part of the key.
        return ConfNode.PriorityKey(mainPriority.toLong(), MemberRoleUtils.getRoleRank(node.member))
    }

    override fun onDetach() {
        super.onDetach()
        session.getAPI(VoiceActiveDetectService::class.java)?.removeListener(this)
        session.removeMemberListener(this)
    }

    override fun compareNodes(o1: ConfNode, o2: ConfNode): Int {
        //优先级高的排在前面，
        return o2.priority.compareTo(o1.priority)
    }

    override fun onActiveMemberChange(
        oldSpeaker: ConfMember?,
        nowSpeaker: ConfMember?,
        source: String?
    ) {
        // Both the speaker who stopped and the one who started move between 13 and their normal
        // rank, so each master node is re-sorted. A speaker with no master node is skipped.
        manager.getMasterNode(oldSpeaker)?.let { manager.notifyMemberNodePriorityChanged(it) }
        manager.getMasterNode(nowSpeaker)?.let { manager.notifyMemberNodePriorityChanged(it) }
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        when (event?.type ?: return) {
            ConfMember.StateType.Attend, /*入会状态变更*/
            ConfMember.StateType.Sticky,/*固定排序变更*/
            ConfMember.StateType.Role,/*角色权重*/
            ConfMember.StateType.Publish,/*视图状态变更，是否有流*/
            ConfMember.StateType.Speaking, /*说话状态变更*/
            ConfMember.StateType.Camera -> {  /*摄影头状态改变，通知优先级发生变更*/
                // For these types every node of the member is re-sorted without checking whether
                // its key really changed. Other types and a null event are ignored.
                manager.getNodes(event.member).forEach {
                    manager.notifyMemberNodePriorityChanged(it)
                }
            }
            else -> return
        }
    }

    /**
     * Adding or removing a member triggers no re-sort from here.
     */
    override fun onMemberAdd(member: ConfMember?) {
    }

    override fun onMemberRemove(member: ConfMember?) {
    }

}
