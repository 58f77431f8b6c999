package com.alibaba.lightapp.runtime;

/** Messages a host passes between the tabs of its pages. */
public final class NavMessageQueue {
    private NavMessageQueue() {
    }

    /** One message and the revision it was posted at. */
    public static class Message {
        public long revision;
        public String data;
    }
}
