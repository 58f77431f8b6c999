// Stand-in for the IM engine's sync stream event listener.
package com.alibaba.wukong.sync;

public interface SyncEventListener {

    /** The server has more than a push can carry: the receiver should fetch by itself. */
    void onTooLong2(SyncAck ack);
}
