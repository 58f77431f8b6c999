package com.alibaba.android.dingtalkbase.filescan;

import com.alibaba.android.dingtalkbase.filescan.match.INameMatcher;

public class IPathConfig {

    public boolean getRet() {
        return false;
    }

    public String getNode() {
        return null;
    }

    public String getConfig() {
        return null;
    }

    public boolean isMatch(String param) {
        return false;
    }

    public int getId() {
        return 0;
    }

    public INameMatcher getMatcher() {
        return null;
    }
}
