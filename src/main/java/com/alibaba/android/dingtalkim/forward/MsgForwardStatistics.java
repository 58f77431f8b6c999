/*
 * Sends two tracking events through SpmTracker, both tagged with the same three origin values
 * fixed at construction: one when the forward page opens, and one with a count after a forward.
 */
package com.alibaba.android.dingtalkim.forward;

import java.util.HashMap;
import java.util.Map;

import unnamed.SpmTracker;

/** Counts the forward page's visits and forwards, by where it was opened from. */
public class MsgForwardStatistics {

    final String navigatorFrom;
    final String spaceTransferSrc;
    final String spaceStatisticKey;

    public MsgForwardStatistics(String navigatorFrom, String spaceTransferSrc, String spaceStatisticKey) {
        this.navigatorFrom = navigatorFrom;
        this.spaceTransferSrc = spaceTransferSrc;
        this.spaceStatisticKey = spaceStatisticKey;
    }

    public void enterPageStatistics() {
        SpmTracker.statistics().ctrlClicked("forward_page_enter", args());
    }

    void onForwarded(int count) {
        Map<String, String> args = args();
        args.put("count", String.valueOf(count));
        SpmTracker.statistics().ctrlClicked("forward_page_forwarded", args);
    }

    /**
     * A new map on each call keeps the "count" added by onForwarded out of later events; null
     * origin values are put as null, which HashMap accepts.
     */
    private Map<String, String> args() {
        Map<String, String> args = new HashMap<>();
        args.put("from", navigatorFrom);
        args.put("space_src", spaceTransferSrc);
        args.put("space_key", spaceStatisticKey);
        return args;
    }
}
