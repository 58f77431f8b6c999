package com.alibaba.android.mcslive;

/** Why an invited member did not link: it refused, or let the invitation time out. */
public enum RejectType {
    FAIL_REJECT(1), FAIL_TIMEOUT(2);

    public final int code;

    RejectType(int code) {
        this.code = code;
    }
}
