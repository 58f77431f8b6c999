// Stand-in for the Nest engine SDK (a native engine; no engine runs here): an engine call's error.
package com.dingtalk.nest.core;

public class NestError {
    public final int code;
    public final String message;

    public NestError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
