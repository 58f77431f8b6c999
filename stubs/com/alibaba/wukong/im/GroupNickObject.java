// Stand-in for the IM engine's group nickname of one member in one group.
package com.alibaba.wukong.im;

public class GroupNickObject {

    private final String mCid;
    private final long mOpenId;
    private final String mGroupNick;

    public GroupNickObject(String cid, long openId, String groupNick) {
        this.mCid = cid;
        this.mOpenId = openId;
        this.mGroupNick = groupNick;
    }

    public String getCid() {
        return mCid;
    }

    public long getOpenId() {
        return mOpenId;
    }

    public String getGroupNick() {
        return mGroupNick;
    }
}
