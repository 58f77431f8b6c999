/*
 * Sends debug lines through DDLog, with the tag repeated at the front of the text; trace adds a
 * space after it.
 */
package unnamed;

import com.alibaba.android.mozisdk.utils.DDLog;

/**
 * Debug log lines under one tag.
 */
public final class Logger2 {
    private final String tag;

    public Logger2(String tag) {
        this.tag = tag;
    }

    public void log(String msg) {
        DDLog.d(tag, tag + msg);
    }

    public void trace(String msg) {
        log(" " + msg);
    }
}
