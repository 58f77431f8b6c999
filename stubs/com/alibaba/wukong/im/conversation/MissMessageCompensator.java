// Stand-in for the IM engine's gap filler: after a server page, messages kept locally but missing from the
// page are looked up again. The in-memory engine keeps no gaps, so it only records the last check.
package com.alibaba.wukong.im.conversation;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MissMessageCompensator {

    private static final Map<String, Integer> LAST_CHECKED = new ConcurrentHashMap<>();

    private MissMessageCompensator() {
    }

    public static void a(String cid, List<?> serverPage) {
        if (cid != null) {
            LAST_CHECKED.put(cid, serverPage == null ? 0 : serverPage.size());
        }
    }
}
