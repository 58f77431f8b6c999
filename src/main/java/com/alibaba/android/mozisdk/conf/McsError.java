/*
 * Pairs each engine fault with a fixed numeric code and a short text, which code() and message()
 * read back.
 */
package com.alibaba.android.mozisdk.conf;

/**
 * Engine faults reported to the client monitor.
 */
public enum McsError {
    /**
     * The two codes differ, so the code alone tells the faults apart.
     */
    McsPeerConnectionLeak(90001, "peer connection leak"),
    McsRenderLeak(90002, "render leak");

    private final int code;
    private final String message;

    McsError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
