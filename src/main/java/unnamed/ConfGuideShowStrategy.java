package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;

/** A tip of a meeting that shows once, under its guide's key. */
public final class ConfGuideShowStrategy extends GuideShowStrategy {

    public ConfGuideShowStrategy(IConfSession session) {
        super(1, null, session);
    }
}
