package unnamed;

import com.alibaba.android.slide.util.ILog;

/** The log of the slide live pages; lines go nowhere until a log is set. */
public final class SlideLog {

    private static volatile ILog log;

    private SlideLog() {
    }

    public static void setLog(ILog l) {
        log = l;
    }

    public static void i(String tag, String msg) {
        ILog l = log;
        if (l != null) {
            l.i(tag, msg);
        }
    }
}
