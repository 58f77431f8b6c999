package com.alibaba.android.dingtalkbase.hotpatch;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

public class InstantRunManager {

    public static InstantRunManager a() {
        return PluginManager.getInstance().getPlugin(InstantRunManager.class);
    }

    /**
     * Fetches patch information through fetcher; a config fetched is kept as pending (this build
     * has no patch runtime to apply it).
     */
    public void a(PatchInfoFetcher fetcher) {
        fetcher.doFetch(new PatchInfoCallback() {
            @Override
            public void onSuccess(HotPatchSource source, String patchConfig) {
                synchronized (InstantRunManager.this) {
                    a.add(patchConfig);
                }
            }
        });
    }

    /** The patch configs waiting to be applied. */
    public List a = new ArrayList();
}
