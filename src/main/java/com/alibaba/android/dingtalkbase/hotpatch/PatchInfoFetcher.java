/*
 * doFetch here never calls back; subclasses override it to report through callback.
 */
package com.alibaba.android.dingtalkbase.hotpatch;

public class PatchInfoFetcher {

    public void doFetch(PatchInfoCallback callback) {
        
    }
}
