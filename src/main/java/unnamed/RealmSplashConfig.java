package unnamed;

import com.alibaba.android.dingtalkbase.splash.SplashDataObject;

/** How a realm splash is worded. */
public final class RealmSplashConfig {

    /** A splash's text: the realm string "splash_text_<splashId>". */
    public static final class TextResolver {
        public String resolve(long orgId, SplashDataObject splash) {
            if (splash == null || orgId == 0L) {
                return null;
            }
            return RealmI18nResolver.getString(orgId, StringUtils.join("splash_text_", splash.splashId), null);
        }
    }

    public final TextResolver textResolver = new TextResolver();
}
