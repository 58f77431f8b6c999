package com.alibaba.android.dingtalk.alipayinterface.zoloz;

import unnamed.ZimResponse;
import unnamed.ZimResult;

/**
 * The face verification's outcome; a receiver overrides the form it takes. Returning true
 * means the receiver handled it.
 */
public interface DTZIMCallback {
    default boolean response(ZimResponse zimResponse) {
        return false;
    }

    default boolean response(ZimResult zimResult) {
        return false;
    }
}
