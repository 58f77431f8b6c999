// Stand-in for the Doraemon request result.
package com.alibaba.doraemon.request;

public class Response {

    private final int mStatusCode;
    private final RequestInputStream mBody;
    private final String mError;

    public Response(int statusCode, byte[] body, String error) {
        this.mStatusCode = statusCode;
        this.mBody = body == null ? null : new RequestInputStream(body);
        this.mError = error;
    }

    public boolean isSuccess() {
        return mStatusCode / 100 == 2 && mBody != null;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getError() {
        return mError;
    }

    public RequestInputStream getResponseBody() {
        return mBody;
    }

    public byte[] asBytes() {
        return mBody == null ? null : mBody.toBytes();
    }
}
