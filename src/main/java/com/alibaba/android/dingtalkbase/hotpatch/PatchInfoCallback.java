/*
 * Receives a fetch's outcome. Both default handlers ignore it, so subclasses override them.
 */
package com.alibaba.android.dingtalkbase.hotpatch;

public class PatchInfoCallback {

    public void onFailure(HotPatchSource p0, int p1, String p2) {
        
    }

    public void onSuccess(HotPatchSource p0, String p1) {
        
    }
}
