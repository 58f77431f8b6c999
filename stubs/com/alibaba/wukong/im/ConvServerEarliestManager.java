// Stand-in for the IM engine's record of each conversation's earliest message time on the server.
package com.alibaba.wukong.im;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConvServerEarliestManager {

    private static final Map<String, Long> EARLIEST = new ConcurrentHashMap<>();

    private ConvServerEarliestManager() {
    }

    public static void setServerEarliestMsgTime(String cid, long time) {
        if (cid != null) {
            EARLIEST.put(cid, time);
        }
    }

    /** The kept time, or 0 when none is known. */
    public static long getServerEarliestMsgTime(String cid) {
        Long t = cid == null ? null : EARLIEST.get(cid);
        return t == null ? 0L : t;
    }
}
