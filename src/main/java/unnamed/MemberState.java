/*
 * Holds a member's state cause, whether it belongs to the local side, and an enabled flag. The
 * one-argument constructor derives self from cause == Self and starts disabled, while createSelf
 * gives (Self, true, false). equals compares all three fields, and hashCode uses only cause and
 * self, which equal objects always share.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;

/**
 * 方法用于创建本端的状态以及远端成员的状态
 */
public final class MemberState {
    public final ConfMember.StateCause cause;

    public final boolean self;

    /**
     * The only mutable field. Changing it alters equals but not hashCode.
     */
    public boolean enabled;

    public MemberState(ConfMember.StateCause c) {
        this.cause = c;
        this.self = c == ConfMember.StateCause.Self;
        this.enabled = false;
    }

    /**
     * 表示相应成员的状态
     * @param c 状态的原因
     * @param self 是否是本端
     * @param enabled 标志位
     */
    public MemberState(ConfMember.StateCause c, boolean self, boolean enabled) {
        this.cause = c;
        this.self = self;
        this.enabled = enabled;
    }

    /**
     * 返回本端状态
     * @return 本端状态
     */
    public static MemberState createSelf() {
        return new MemberState(ConfMember.StateCause.Self, true, false);
    }

    public final boolean equals(Object another) {
        if (this == another) {
            return true;
        } else if (another != null && this.getClass() == another.getClass()) {
            MemberState memberState = (MemberState)another;
            return this.cause == memberState.cause && this.enabled == memberState.enabled && this.self == memberState.self;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int result = this.cause != null ? this.cause.hashCode() : 0;
        return 31 * result + (this.self ? 1 : 0);
    }
}
