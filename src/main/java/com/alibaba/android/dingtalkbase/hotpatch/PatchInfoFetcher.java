package com.alibaba.android.dingtalkbase.hotpatch;

// SKELETON
public class PatchInfoFetcher {

    public void doFetch(PatchInfoCallback callback) {
        
    }
}
