package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * How often a tip may be seen: it shows while it was seen fewer than maxTimes times (kept in the
 * preferences under the guide's key, or under this strategy's own key when it has one), and only
 * for a session that has not ended.
 */
public class GuideShowStrategy {

    private static final String PREFIX = "tele_guide_exposed_";

    private final int maxTimes;
    private final String key;
    private final IConfSession session;

    public GuideShowStrategy(int maxTimes, String key, IConfSession session) {
        this.maxTimes = maxTimes;
        this.key = key;
        this.session = session;
    }

    private String prefKey(String guideKey) {
        return PREFIX + (key != null ? key : guideKey);
    }

    public boolean canShow(String guideKey) {
        if (session != null && session.getState() == IConfSession.ConfState.Ended) {
            return false;
        }
        return PreferenceHelper.readInt(prefKey(guideKey), 0) < maxTimes;
    }

    public void onExposed(String guideKey) {
        PreferenceHelper.writeInt(prefKey(guideKey), PreferenceHelper.readInt(prefKey(guideKey), 0) + 1);
    }

    public void onDone(String guideKey) {
        PreferenceHelper.writeInt(prefKey(guideKey), maxTimes);
    }
}
