package com.alibaba.alimei.framework.exception;

/** A failure of the mail SDK: the server's result code (if it answered) and a message. */
public class AlimeiSdkException extends Exception {
    private final Integer rpcResultCode;
    private final String errorMsg;

    public AlimeiSdkException(Integer rpcResultCode, String errorMsg) {
        super(errorMsg);
        this.rpcResultCode = rpcResultCode;
        this.errorMsg = errorMsg;
    }

    public Integer getRpcResultCode() {
        return rpcResultCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
