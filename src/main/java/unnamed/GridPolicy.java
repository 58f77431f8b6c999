/*
 * Chooses how many video tiles a conference shows and which layout arranges them. The shared four-
 * and nine-tile singletons always use VideoGridLayout. The default policy derives both the count
 * and the layout from whether the conference info supports a nine grid. selectPolicy picks between
 * the four- and nine-tile singletons using the OS version, a remote config threshold and the
 * session's client config.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.mozisdk.conf.IConfSession;

public abstract class GridPolicy {

    private static GridPolicy fourGridPolicy = new FixedGridPolicy(4);

    private static GridPolicy nineGridPolicy = new FixedGridPolicy(9);
    private static GridPolicy defaultPolicy = new DefaultGridPolicy();

    public abstract int getGridCount(IConfSession iConfSession);

    public abstract GridLayout getLayout(IConfSession iConfSession);

    /**
     * Ignores the session: the count is fixed at construction and the layout is always a new
     * VideoGridLayout.
     */
    public static final class FixedGridPolicy extends DefaultGridPolicy {
        private int gridCount;

        public FixedGridPolicy(int gridCount) {
            this.gridCount = gridCount;
        }

        @Override
        public final int getGridCount(IConfSession iConfSession) {
            return this.gridCount;
        }

        @Override
        public final GridLayout getLayout(IConfSession iConfSession) {
            return new VideoGridLayout();
        }
    }

    public static GridPolicy getFourGridPolicy() {
        return fourGridPolicy;
    }

    public static GridPolicy getNineGridPolicy() {
        return nineGridPolicy;
    }

    public static GridPolicy getDefaultPolicy() {
        return defaultPolicy;
    }

    public static class DefaultGridPolicy extends GridPolicy {
        @Override
        public int getGridCount(IConfSession iConfSession) {
            // A null session or null conf info falls back to four tiles, which matches the single
            // layout chosen below.
            return (iConfSession == null || iConfSession.getConfInfo() == null || !iConfSession.getConfInfo().supportsNineGrid()) ? 4 : 9;
        }

        @Override
        public GridLayout getLayout(IConfSession iConfSession) {
            return (iConfSession == null || iConfSession.getConfInfo() == null || !iConfSession.getConfInfo().supportsNineGrid()) ? new SingleGridLayout() : new FixedGridLayout(3, 3);
        }
    }

    public static GridPolicy selectPolicy(IConfSession iConfSession) {
        boolean useNineGrid;
        String osVersion = ConfigInterface.getInstance().getString(ConfigKey.OS_VERSION_FOR_DYNAMIC_GRID_NINE, "");
        // An empty config value means 23, and unparseable text gives 0, which the clamp below
        // raises to 23; for example, a config of "26" on SDK 24 yields the four grid.
        int minSdkVersion = TextUtils.isEmpty(osVersion) ? 23 : NumberParser.parseInt(osVersion, 0);
        // the nine grid is never enabled below SDK 23, whatever the config says
        if (minSdkVersion < 23) {
            minSdkVersion = 23;
        }
        if (Build.VERSION.SDK_INT >= minSdkVersion) {
            // At or above the threshold the nine grid is used unless the client config sets
            // isForbidNineGrid; a null session or client config allows it.
            useNineGrid = !(iConfSession != null && iConfSession.getClientConfig() != null && iConfSession.getClientConfig().isForbidNineGrid);
        } else {
            useNineGrid = false;
        }
        return useNineGrid ? nineGridPolicy : fourGridPolicy;
    }
}
