/*
 * Same test as MemberFilter; AudioTalkFloatMemberView uses it for the master-node lookup.
 */
package com.alibaba.android.teleconf.mozi.v3.minimize.floatview

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.utils.Filter

internal object NodeOptMemberFilter : Filter<ConfMember> {
    override fun filter(member: ConfMember): Boolean {
        return !member.isSelf
    }
}
