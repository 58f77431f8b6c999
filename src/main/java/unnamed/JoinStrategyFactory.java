package unnamed;

import com.alibaba.android.mozisdk.EngineType;
import com.alibaba.android.mozisdk.SessionConfig;

/**
 * Picks the join strategy of a conference. Every business type joins the app first and publishes
 * after it.
 */
public final class JoinStrategyFactory {
    private static final JoinStrategy DEFAULT = new JoinStrategy(false, false);

    private JoinStrategyFactory() {
    }

    public static JoinStrategy create(String bizType, String subBizType, EngineType engineType, SessionConfig config) {
        return DEFAULT;
    }
}
