// Stand-in for the long-link protocol's message id.
package com.selrovel.protocol.core;

import java.util.UUID;

public final class MessageID {

    private final String mId;

    private MessageID(String id) {
        this.mId = id;
    }

    public static MessageID newMid(String id) {
        return new MessageID(id != null ? id : UUID.randomUUID().toString());
    }

    public static MessageID newMid() {
        return newMid(null);
    }

    public String id() {
        return mId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageID && mId.equals(((MessageID) o).mId);
    }

    @Override
    public int hashCode() {
        return mId.hashCode();
    }

    @Override
    public String toString() {
        return mId;
    }
}
