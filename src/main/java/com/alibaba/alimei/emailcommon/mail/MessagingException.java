package com.alibaba.alimei.emailcommon.mail;

/** A mail could not be read or written. */
public class MessagingException extends Exception {
    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, Throwable cause) {
        super(message, cause);
    }
}
