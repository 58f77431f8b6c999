/*
 * Each public method names one statistics point and passes its arguments, in order, to commit.
 * commit joins the name and the values with single spaces into one info-level log line. Nothing is
 * stored, counted or aggregated here.
 */
package com.alibaba.lightapp.runtime.monitor;

import android.util.Log;

/**
 * Statistics points of the web and mini-app runtime. There is no statistics service here: each
 * point is written to the log under "RuntimeStatistics".
 */
public final class RuntimeStatistics {
    private static final String TAG = "RuntimeStatistics";

    private RuntimeStatistics() {
    }

    /**
     * Values go through StringBuilder.append(Object), so null prints as "null" and doubles in
     * Java's default form. For example, commit("pageStatus", "u", "404") logs "pageStatus u 404".
     */
    private static void commit(String point, Object... values) {
        StringBuilder sb = new StringBuilder(point);
        for (Object v : values) {
            sb.append(' ').append(v);
        }
        Log.i(TAG, sb.toString());
    }

    /** Alive apps finished on low memory: how many, and their average alive time. */
    public static void statisticLowMemoryFinishAliveApp(String level, int count, long averageAliveTimeMs) {
        // The count and the average are logged as the caller computed them; nothing is derived
        // here.
        commit("lowMemoryFinishAliveApp", level, count, averageAliveTimeMs);
    }

    public static void commitUCBlack(String type, String appId, String url, String detail, String extra, String code1, String code2) {
        commit("ucBlack", type, appId, url, detail, extra, code1, code2);
    }

    /**
     * The four T0 to T3 methods have the same shape and differ only in the point name, so the name
     * alone tells which load stage a line belongs to.
     */
    public static void commitUCLoadTimeT0(String url, double costMs) {
        commit("ucLoadTimeT0", url, costMs);
    }

    public static void commitUCLoadTimeT1(String url, double costMs) {
        commit("ucLoadTimeT1", url, costMs);
    }

    public static void commitUCLoadTimeT2(String url, double costMs) {
        commit("ucLoadTimeT2", url, costMs);
    }

    public static void commitUCLoadTimeT3(String url, double costMs) {
        commit("ucLoadTimeT3", url, costMs);
    }

    /**
     * The order is fixed as type, url, blank flag, seconds, offline flag; anything that reads
     * these lines depends on that order.
     */
    public static void commitUCBlankPage(String type, String url, boolean blank, int seconds, boolean offline) {
        commit("ucBlankPage", type, url, blank, seconds, offline);
    }

    public static void commitPageStatus(String url, String httpCode) {
        commit("pageStatus", url, httpCode);
    }

    public static void commitMiniAppContainerType(String containerType, String taskType) {
        commit("miniAppContainerType", containerType, taskType);
    }

    public static void commitMiniAppPreload(String appId, boolean success, long costMs, String errCode, String errMsg) {
        commit("miniAppPreload", appId, success, costMs, errCode, errMsg);
    }

    public static void commitAriverMiniAppPreload(String appId, boolean success, boolean available, long costMs, String errCode, String errMsg) {
        commit("ariverMiniAppPreload", appId, success, available, costMs, errCode, errMsg);
    }

    public static void commitBlackAlert(boolean shown) {
        commit("blackAlert", shown);
    }

    public static void commitRuntimeNavigatorLaunchMiniApp(boolean success, String miniAppId, int openStatus, String fallbackUrl, String url) {
        commit("navigatorLaunchMiniApp", success, miniAppId, openStatus, fallbackUrl, url);
    }
}
