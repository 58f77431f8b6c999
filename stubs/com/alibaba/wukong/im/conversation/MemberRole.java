// Stand-in for the IM engine's member and role in one conversation.
package com.alibaba.wukong.im.conversation;

public class MemberRole {
    public long mOpenId;
    public int mRole;

    public MemberRole(long openId, int role) {
        this.mOpenId = openId;
        this.mRole = role;
    }
}
