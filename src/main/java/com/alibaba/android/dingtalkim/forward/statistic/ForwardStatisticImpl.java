/*
 * Tracks one forward at a time through the shared instance. onForwardBegin records the id and
 * start time and clears the picked chat type; each later step then logs the id, the step and the
 * milliseconds since that begin.
 */
package com.alibaba.android.dingtalkim.forward.statistic;

import unnamed.ImLogger;

/** Follows one forward from the page's start to its end, and logs how it went. */
public class ForwardStatisticImpl {

    public static final ForwardStatisticImpl instance = new ForwardStatisticImpl();

    /** How the receiving chat was picked. */
    public enum SelectConvType {
        STEP_FORWARD_SELECT_CONV_RECENT,
        STEP_FORWARD_SELECT_CONV_SEARCH,
        STEP_FORWARD_SELECT_CONV_MULTI
    }

    private String forwardId;
    private long beginTime;
    private SelectConvType selectConvType;

    public void onForwardBegin(String id) {
        forwardId = id;
        beginTime = System.currentTimeMillis();
        // Cleared here so that a previous forward's pick type does not carry into this one.
        selectConvType = null;
    }

    public void onForwardPrepare() {
        log("prepare");
    }

    public void onForwardSelectConv(SelectConvType type) {
        selectConvType = type;
        log("select " + type);
    }

    public void onFail(String code, String reason) {
        log("fail " + code + " " + reason);
    }

    public void onCancel() {
        log("cancel");
    }

    public void onSuccess() {
        log("success");
    }

    private void log(String step) {
        // Before any onForwardBegin, the id logs as null and beginTime is 0, so the elapsed figure
        // is the whole current time in milliseconds.
        ImLogger.logInfo("ForwardStatistic", forwardId + " " + step + " after " + (System.currentTimeMillis() - beginTime) + " ms");
    }
}
