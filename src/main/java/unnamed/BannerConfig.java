package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/** The picture of a banner slot, as the config service names it (a media id or a web address). */
public final class BannerConfig {

    private BannerConfig() {
    }

    public static String getBannerUrl(String slot) {
        return GaeaConfigInterface.getInstance().getString("contact", slot, "", false);
    }
}
