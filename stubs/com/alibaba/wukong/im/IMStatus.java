// Stand-in for the IM engine's own status (connection and sync state).
package com.alibaba.wukong.im;

public enum IMStatus {
    DISCONNECTED, CONNECTING, CONNECTED, SYNCING, SYNCED
}
