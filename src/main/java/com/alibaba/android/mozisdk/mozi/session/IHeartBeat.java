package com.alibaba.android.mozisdk.mozi.session;

/**
 * A conference session's heartbeat to the conference server; a large conference's heartbeat also
 * carries the members whose state the client follows.
 */
public interface IHeartBeat {
}
