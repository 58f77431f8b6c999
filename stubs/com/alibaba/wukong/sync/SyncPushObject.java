// Stand-in for the IM engine's description of one sync push.
package com.alibaba.wukong.sync;

public class SyncPushObject {
    public boolean isTooLong2;
    public boolean hasMore;
    public SyncType syncType;
    public String topic;
}
