// Stand-in for the IM engine's upload failure (code and reason).
package com.alibaba.wukong.auth;

import com.selrovel.protocol.upload.ErrorMsg;

public class UploadError implements ErrorMsg.EStatus {

    private final int mCode;
    private final String mReason;

    public UploadError(int code, String reason) {
        this.mCode = code;
        this.mReason = reason;
    }

    /** Reason given when the content check forbids a file. */
    public static String getForbidMessage() {
        return "file forbidden by content check";
    }

    @Override
    public int code() {
        return mCode;
    }

    @Override
    public String reason() {
        return mReason;
    }
}
