/*
 * Helpers for a conference's sharing flow: ranking members by a numeric key, testing a list for a
 * shareable member, and gating the share dialog. sortMembersByPriority builds a ToLongFunction key
 * through createPriorityComparator and passes it with the list to CollectionUtils.sortBy.
 * showShareDialog rejects a null session first. It then runs checkShareForbidden, which shows its
 * own notice, and opens the selection dialog only when neither check stops it.
 */
package unnamed

import android.app.Activity
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.dialog.ShareConfSelectDialogWrapper
import java8.util.function.ToLongFunction

// 会议共享工具方法
object ConfShareHelper {

/**
 * 根据优先级对成员列表进行排序
 *
 * @param session 会议会话
 * @param members 待排序的成员列表
 * @param priorityMembers 优先级列表，在此列表中的成员权重提升
 * @param withAttendWeight 是否考虑邀请状态的权重影响
 * @param useSpecialRoles 是否启用特殊角色
 */
fun sortMembersByPriority(
    session: IConfSession?, members: List<ConfMember>?,
    priorityMembers: List<ConfMember>?, withAttendWeight: Boolean, useSpecialRoles: Boolean
) {
    // Null or empty lists return here, so sortBy is only ever called with a non-empty list.
    if (CollectionUtils.isEmpty(members)) {
        return
    }
    CollectionUtils.sortBy(
        members, createPriorityComparator(
            session, priorityMembers, withAttendWeight,
            useSpecialRoles
        )
    )
}

/**
 * 创建会议成员的优先级函数
 *
 * @param session 会议会话
 * @param priorityMembers 优先级成员列表
 * @param withAttendWeight 是否考虑邀请状态权重
 * @param useSpecialRoles 是否启用特殊角色权重
 * @return 优先级比较器 Function
 */
private fun createPriorityComparator(
    session: IConfSession?, priorityMembers: List<ConfMember>?,
    withAttendWeight: Boolean, useSpecialRoles: Boolean
): ToLongFunction<ConfMember> {
    // Checks run top to bottom and the first match wins, so a member who is both host and cohost
    // gets 8, not 4. Self gets Long.MAX_VALUE, a positive role priority is returned unchanged, and
    // the fixed tiers run from 9 down to 0.
    val function =
        ToLongFunction<ConfMember> { member: ConfMember? ->
            if (member == null) {
                return@ToLongFunction 0L
            }
            if (member.isSelf) {
                return@ToLongFunction Long.MAX_VALUE
            }
            // A positive role priority skips every later tier, so its raw value competes directly
            // with the fixed 0 to 9 tiers.
            val rolePriority = MemberRoleUtils.getRolePriority(member)
            // 角色优先级最高
            if (rolePriority > 0) {
                return@ToLongFunction rolePriority
            }
            // With useSpecialRoles false, the all-watch tier 9 and the special-role and host-role
            // checks at 7 and 3 are skipped, so such members fall through to later tiers.
            if (useSpecialRoles && member.isAllWatch) {
                return@ToLongFunction 9L
            }
            // host
            if (member.isHost) {
                return@ToLongFunction 8L
            }
            // 被排除的成员或特殊角色
            return@ToLongFunction if (ConfUtils.isMemberExcluded(
                    member
                )
                || useSpecialRoles && MemberRoleUtils.isSpecialRole(member)
            ) {
                7L
            } else if (ConfMemberChecks.isSpectator(member)) {
                // 围观者
                6L
            } else if (ConfMemberChecks.isAudienceOf(session, member)) {
                // 观众
                5L
            } else if (member.isCohost) {
                // 联席主持人
                4L
            } else if (useSpecialRoles && ConfMemberUtils.hasHostRole(member)) {
                3L
            } else if (priorityMembers?.contains(member) == true) {
                2L
            } else if (member.isMicOpen) {
                1L
            } else {
                0L
            }
        }
    // Attend weighting wraps the base key: each non-self member gets (base + 1) times a state
    // weight, so attend state outweighs every fixed tier. Example: an active member with base 0
    // scores 1000, while an inviting host scores (8 + 1) * 100 = 900.
    return if (withAttendWeight) {
        ToLongFunction { member: ConfMember? ->
            var priority = function.applyAsLong(member)
            // Self keeps Long.MAX_VALUE unscaled, because adding 1 to it would overflow. Null
            // members keep base 0. The + 1 stops a base of 0 from turning every state into 0.
            if (member != null && !member.isSelf) {
                val weight: Int = when (member.attendState) {
                    ConfMember.AttendState.Active -> 1000
                    ConfMember.AttendState.Inviting -> 100
                    ConfMember.AttendState.InviteFailed -> 10
                    else -> 1
                }
                priority = (priority + 1) * weight
            }
            priority
        }
    } else {
        function
    }
}

/**
 * 核心判断：确保人员列表中是否包含 "可共享" 的成员
 *
 * @param session 当前的会议上下文
 * @param memberList  人员列表
 * @return true: 列表中存在可共享的成员; false: 列表为空 或 不存在可共享的成员
 */
fun containsShareableMember(session: IConfSession?, memberList: List<ConfMember>): Boolean {
    if (CollectionUtils.isEmpty(memberList)) {
        return false
    }

    // 遍历列表
    for (member in memberList) {
        // 使用 ConfMemberChecks 判断单个成员是否符合条件
        // 如果找到一个符合条件的，立即返回 true
        if (ConfMemberChecks.isShareable(session, member)) {
            return true
        }
    }

    // 只有当遍历完整个列表都没找到符合条件的人时，才返回 false
    return false
}


/**
 * 检查当前会议是否禁止共享
 *
 * @param session 会议会话
 * @return true-被禁止（同时会进行全局提示），false-未禁止
 */
fun checkShareForbidden(session: IConfSession?): Boolean {
    // Only a locked conference with a known self member counts as forbidden. When session is null,
    // session?.self is null, so this returns false without a notice.
    if (ConfUtils.isConfLocked(session) && session?.self != null) {
        val strId: Int
        // The host sees the share-forbidden tip; any other member sees the invite-disallowed tip.
        if (ConfUtils.isSelfHost(session, true)) {
            strId = R.string.dt_conf_video_share_forbidden_tips
        } else {
            strId = R.string.dt_conf_disallow_invite_member_tips
        }
        NotifyManager.getInstance().commonNotify(strId)
        return true
    }
    return false
}


/**
 * 显示会议分享选择弹窗
 *
 * @param activity 上下文
 * @param session 当前会议
 */
fun showShareDialog(activity: Activity, session: IConfSession?) {
    // A null session shows the action-failed toast and returns, so checkShareForbidden is never
    // reached from here with null.
    if (session == null) {
        NotifyManager.getInstance().commonNotify(R.string.conf_txt_video_action_fail_toast)
        return
    }
    // checkShareForbidden has already shown its notice, so this only returns.
    if (checkShareForbidden(session)) {
        return
    }
    ShareConfSelectDialogWrapper.show(
        activity, session
    )
}
}
