// Stand-in for the IM engine's record of failed sends waiting for a resend (in memory). Short member names
// are the callers': a() the instance, a list of waiting entries, e enabled, a(list)/a(message) checks,
// b() verbose logging, c an entry.
package com.alibaba.wukong.im.message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SendFailMsgRetryHelper {

    /** One failed send waiting for a resend. */
    public static final class c {
        private final String mLocalId;
        /** Time the resend was asked (0 keeps the message's own time). */
        public long b;
        /** Messages matched to this entry. */
        public List<MessageImpl> c;

        public c(String localId, long retryTime) {
            this.mLocalId = localId;
            this.b = retryTime;
        }

        public String getMsgLocalId() {
            return mLocalId;
        }
    }

    private static final SendFailMsgRetryHelper INSTANCE = new SendFailMsgRetryHelper();

    /** Waiting entries. */
    public final List<c> a = new CopyOnWriteArrayList<>();
    /** Whether resends are tracked. */
    public volatile boolean e = true;

    public static SendFailMsgRetryHelper a() {
        return INSTANCE;
    }

    /** True for a null or empty list. */
    public static boolean a(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** True for a message that can be resent (it has a local id). */
    public static boolean a(MessageImpl message) {
        return message != null && message.localId() != null;
    }

    /** Verbose logging. */
    public static boolean b() {
        return false;
    }

    public void add(String localId, long retryTime) {
        if (localId != null) {
            a.add(new c(localId, retryTime));
        }
    }
}
