// Stand-in for the IM engine's checked error.
package com.alibaba.wukong.im.base;

public class WKException extends Exception {

    public WKException(String message) {
        super(message);
    }

    public WKException(String message, Throwable cause) {
        super(message, cause);
    }
}
