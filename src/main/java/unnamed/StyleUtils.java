package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/** The app's visual style: the new one (borderless cells) unless the config turns it off. */
public final class StyleUtils {
    private StyleUtils() {
    }

    public static boolean isNewStyle() {
        return GaeaConfigInterface.getInstance().getBoolean("contact", "new_style_enable_android", true, false);
    }
}
