// Stand-in for the IM engine's sync channels.
package com.alibaba.wukong.sync;

public enum SyncType {
    SYNC_A, SYNC_B
}
