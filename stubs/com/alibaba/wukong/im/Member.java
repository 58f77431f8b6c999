// Stand-in for the IM engine's conversation member: a user and the role it has in one conversation.
package com.alibaba.wukong.im;

import java.io.Serializable;

public class Member implements Serializable {

    public enum RoleType {
        MEMBER(0), MASTER(1), ADMIN(2);

        private final int value;

        RoleType(int value) {
            this.value = value;
        }

        public int typeValue() {
            return value;
        }
    }

    /** The user behind a member. */
    public static class User implements Serializable {
        private final long mOpenId;

        public User(long openId) {
            this.mOpenId = openId;
        }

        public long openId() {
            return mOpenId;
        }
    }

    private final User mUser;
    private RoleType mRoleType;

    public Member(long openId, RoleType roleType) {
        this.mUser = new User(openId);
        this.mRoleType = roleType;
    }

    public User user() {
        return mUser;
    }

    public long openId() {
        return mUser.openId();
    }

    public RoleType roleType() {
        return mRoleType;
    }

    public void setRoleType(RoleType roleType) {
        this.mRoleType = roleType;
    }
}
