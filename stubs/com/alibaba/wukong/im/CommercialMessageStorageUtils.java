// Stand-in for the IM engine's handling of the system message that marks a history fetch limit.
package com.alibaba.wukong.im;

import com.alibaba.wukong.im.message.MessageImpl;

import java.util.Iterator;
import java.util.List;

public final class CommercialMessageStorageUtils {

    /** Extension key marking the fetch-limit system message. */
    public static final String KEY_FETCH_LIMIT = "fetch_limit_sys_msg";

    private CommercialMessageStorageUtils() {
    }

    public static boolean isNewFetchLimitSystemMsg(MessageImpl message) {
        return message != null && "1".equals(message.extension(KEY_FETCH_LIMIT));
    }

    /** Removes the first fetch-limit marker of the list. */
    public static void removeFirstNewFetchListSystemMsg(List<?> messages, String cid) {
        if (messages == null) {
            return;
        }
        for (Iterator<?> it = messages.iterator(); it.hasNext(); ) {
            Object m = it.next();
            if (m instanceof MessageImpl && isNewFetchLimitSystemMsg((MessageImpl) m)) {
                it.remove();
                return;
            }
        }
    }

    /** Removes every fetch-limit marker of the list. */
    public static void removeFetchLimitSystemMsg(List<?> messages, boolean forward, String cid, int limit) {
        if (messages == null) {
            return;
        }
        for (Iterator<?> it = messages.iterator(); it.hasNext(); ) {
            Object m = it.next();
            if (m instanceof MessageImpl && isNewFetchLimitSystemMsg((MessageImpl) m)) {
                it.remove();
            }
        }
    }
}
