/*
 * Registers the circle video feed as a tab app with id "trade_kankan" and type "trade". getContent
 * creates the fragment once and reuses it until destroyContent drops it, after which the next call
 * builds a new one.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.circle.export.VideoSlipFragment;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/** The circle's video feed as a sub app of the cooperate tab. */
@RegisterPlugin("trade_kankan")
public class CircleTradeTabApp extends HomeTabBase {

    private Fragment fragment;

    @Override
    public String getAppId() {
        return "trade_kankan";
    }

    @Override
    public String getAppType() {
        return "trade";
    }

    @Override
    public TabContent getContent() {
        if (fragment == null) {
            VideoSlipFragment slip = new VideoSlipFragment();
            slip.setAppId(getAppId());
            fragment = slip;
        }
        // A new TabContent wraps the same fragment on each call.
        return new TabContent(null, fragment);
    }

    @Override
    public void destroyContent() {
        fragment = null;
    }
}
