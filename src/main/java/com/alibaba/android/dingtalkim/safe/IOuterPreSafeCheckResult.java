package com.alibaba.android.dingtalkim.safe;

import java.util.List;

/** The answer of the invitation check for an external group: members who must confirm first, or go on. */
public interface IOuterPreSafeCheckResult {
    void onConfirm(List<Long> blockedUids);

    void onContinue();
}
