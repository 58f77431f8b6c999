// Stand-in for the security guard's error.
package com.alibaba.wireless.security.open;

public class SecException extends Exception {

    private final int mErrorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
