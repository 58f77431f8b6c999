// Stand-in for the long-link protocol's chunked transport form: a message sent in parts; only a complete
// one is read.
package com.selrovel.protocol.ipc;

import android.os.Bundle;

import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

public final class MessageConvert {

    /** One part of a message. */
    public static final class ChunkMessage {
        public final Bundle bundle;
        private final boolean mHasMore;

        public ChunkMessage(Bundle bundle, boolean hasMore) {
            this.bundle = bundle;
            this.mHasMore = hasMore;
        }

        public boolean hasMore() {
            return mHasMore;
        }
    }

    private MessageConvert() {
    }

    public static ChunkMessage bundle2ChunkMessage(Bundle data) {
        return data == null ? null : new ChunkMessage(data, data.getBoolean("has_more", false));
    }

    public static boolean isRequest(Bundle data) {
        Boolean b = MessageWrapper.isRequest(data);
        return b != null && b;
    }

    public static Request bundle2Request(Bundle data) {
        return MessageWrapper.bundle2Request(data);
    }

    public static Response bundle2Response(Bundle data) {
        return MessageWrapper.bundle2Response(data);
    }
}
