// Stand-in for the DinamicX log.
package com.taobao.android.dinamicx.log;

import android.util.Log;

public final class DXLog {

    private DXLog() {
    }

    public static void print(String message) {
        Log.i("DinamicX", message == null ? "" : message);
    }
}
