// Stand-in for the DinamicX render engine's error.
package com.taobao.android.dinamicx;

public class DXError {
    public final String biz;
    public final String message;

    public DXError(String biz, String message) {
        this.biz = biz;
        this.message = message;
    }

    @Override
    public String toString() {
        return biz + ": " + message;
    }
}
