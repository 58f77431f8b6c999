package com.alibaba.android.dingtalkim.chat.member

import com.alibaba.wukong.im.conversation.MemberRole
import unnamed.MemberProfile

/** Told of changes to the members the member service holds for a chat. */
interface MemberDataSourceListener {
    fun onMemberAdded(cid: String, users: List<MemberProfile>) {}

    fun onMemberUpdated(cid: String, users: List<MemberProfile>) {}

    fun onMemberRemoved(cid: String, users: List<MemberRole>) {}

    fun onMemberChange(cid: String) {}
}
