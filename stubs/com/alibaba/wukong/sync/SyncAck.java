// Stand-in for the IM engine's acknowledgement of one pushed sync batch: records whether the receiver took
// it (success) or refused it (failed, with the reason).
package com.alibaba.wukong.sync;

public class SyncAck {

    public enum State {
        PENDING, SUCCESS, FAILED
    }

    private final String mTag;
    private final int mPushType;
    private final int mReconnectType;
    private final int mXpnState;
    private volatile State mState = State.PENDING;
    private volatile String mFailReason;

    public SyncAck(String tag, int pushType, int reconnectType, int xpnState) {
        this.mTag = tag;
        this.mPushType = pushType;
        this.mReconnectType = reconnectType;
        this.mXpnState = xpnState;
    }

    public void success() {
        mState = State.SUCCESS;
    }

    public void failed(String reason) {
        mState = State.FAILED;
        mFailReason = reason;
    }

    public State getState() {
        return mState;
    }

    public String getFailReason() {
        return mFailReason;
    }

    public String getTag() {
        return mTag;
    }

    public int getPushType() {
        return mPushType;
    }

    /** 1 when the batch came with a reconnect. */
    public int getReconnectType() {
        return mReconnectType;
    }

    /** 1 when the batch came through the vendor push (xpn). */
    public int getXpnState() {
        return mXpnState;
    }
}
