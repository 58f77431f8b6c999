package com.alibaba.alimei.emailcommon.mail;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The body of a mail part: its content, and how it is written out in its transfer encoding. */
public interface Body {
    InputStream getInputStream() throws MessagingException;

    void setEncoding(String encoding) throws MessagingException;

    void writeTo(OutputStream out) throws IOException, MessagingException;
}
