package com.alibaba.android.dingtalkim.base.safe;

/** The answer of the safety check before members are put in a group: go on, or stop. */
public interface PreSafeCheckResult {
    void onContinue();

    void onStop();
}
