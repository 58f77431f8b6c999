/*
 * Its isBxUrl answers false for every url, null included.
 */
package com.alibaba.android.dingtalkbase.rpc.guard.base;

public class IBxUrlWhiteListConfig {

    public boolean isBxUrl(String url) {
        return false;
    }
}
