package unnamed;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;

/** The app's features that can be turned off (by key, e.g. "ding", "calendar"); on unless turned off. */
public final class FeatureSwitch2 {

    private FeatureSwitch2() {
    }

    public static boolean isEnabled(String feature) {
        return FeatureSwitchInterface.getInstance().isEnabled("f_" + feature, true);
    }
}
