// Stand-in for the native Exchange (EAS) mail engine's HTTP answer.
package com.alibaba.alimei.eas.jni;

import java.util.Map;

public class EasResponse {
    public int statusCode;
    public String reasonPhrase;
    public Map<String, String> headers;
    public byte[] body;
    /** Why writing a download failed; empty when it did not. */
    public String exception;

    public EasResponse(int statusCode, String reasonPhrase, Map<String, String> headers, byte[] body, String exception) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.headers = headers;
        this.body = body;
        this.exception = exception;
    }
}
