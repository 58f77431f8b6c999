package com.alibaba.android.mozisdk.conf.virtualbg;

/**
 * Told when a virtual background image failed the security review and was deleted.
 */
public interface IVBReviewListener {
    void onInvalidImageFileDeleted();
}
