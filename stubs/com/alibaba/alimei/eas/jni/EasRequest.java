// Stand-in for the native Exchange (EAS) mail engine's HTTP request: where, how, what, and its timeouts in seconds.
package com.alibaba.alimei.eas.jni;

import java.util.Map;

public class EasRequest {
    public String url;
    public EasHttpMethod method;
    public Map<String, String> headers;
    public byte[] body;
    public EasReqExtendAction extendAction = EasReqExtendAction.NONE;
    /** The file a download goes to or an upload comes from. */
    public String fileUri;
    public long connectionTimeout;
    public long rwTimeout;
}
