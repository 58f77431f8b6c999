package com.alibaba.android.dingtalkbase.hotpatch;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

public class InstantRunManager {

    public static InstantRunManager a() {
        return PluginManager.getInstance().getPlugin(InstantRunManager.class);
    }

    /** Fetches patch information through fetcher; this build applies no patches. */
    public void a(PatchInfoFetcher fetcher) {
    }

    public java.util.List a;
}
