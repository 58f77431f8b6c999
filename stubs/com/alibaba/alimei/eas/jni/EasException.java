// Stand-in for the native Exchange (EAS) mail engine's failure of a request: its code and message.
package com.alibaba.alimei.eas.jni;

public class EasException extends Exception {
    public final EASERRORCODE errorCode;

    public EasException(EASERRORCODE errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
