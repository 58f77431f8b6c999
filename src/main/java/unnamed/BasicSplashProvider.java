/*
 * Decides from a cached splash record whether a launch splash can be shown, and hands that record
 * out. hasValidSplash reads the record with SplashCache.peek, while getSplashDataObjectAndConsume
 * reads it with SplashCache.consume; both use the key stored under PreferenceForAppStart.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.splash.SplashDataObject;
import com.alibaba.android.dingtalkbase.utils.UrlMatcher;
import com.alibaba.android.rimet.biz.splash.ISplash;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

/**
 * Description :用于管理启动图片
 */
public final class BasicSplashProvider implements ISplash {
    private boolean fullScreenSplash = false;

    /**
     * When no image path exists, type 6 and type 1 splashes wait on the image cache with 5000 and
     * still count as no splash. Other types count as valid only if their media URL resolves and
     * the app is in the foreground. If nothing qualifies, the student-mode default GIF is the last
     * fallback.
     */
    @Override
    public final boolean hasValidSplash() {
        if (!Switches.isBasicSplashEnabled()) {
            Logger.logInfo("splash", "basic splash disabled by gray system");
            return false;
        }

        boolean hasSplash = false;
        //从preference中拿到启动图片的key
        String preferenceString = PreferenceStore.getString("PreferenceForAppStart");
        SplashDataObject peek = SplashCache.peek(preferenceString);
        if (peek != null) {
            //检查
            SplashImageCache.getInstance();
            if (TextUtils.isEmpty(SplashImageCache.getImagePath(peek))) {
                hasSplash = false;
                if (peek.type == 6 || peek.type == 1) {
                    SplashImageCache.getInstance().waitForImage(5000);
                    Logger.logInfo("splash", "check to show splash, image not ready. splashId = " + peek.splashId);
                } else if (!TextUtils.isEmpty(UrlMatcher.getMediaUrl(peek.mediaId)) && ActivityUtils.isAppInForeground(AppContextHolder.getInstance().getApplication())) {
                    hasSplash = true;
                }
            } else {
                hasSplash = true;
            }
        }

        if (!hasSplash) {
            //未找到splash，继续
            if (!needShowDefaultSplashGif()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final SplashDataObject getSplashDataObjectAndConsume() {
        SplashDataObject splash = SplashCache.consume(PreferenceStore.getString("PreferenceForAppStart"));
        // Remembered for the consumed record; it is true only for type 6.
        this.fullScreenSplash = splash != null && splash.type == 6;
        return splash;
    }

    @Override
    public final String getSplashImageFile(SplashDataObject splash) {
        SplashImageCache.getInstance();
        return SplashImageCache.getImagePath(splash);
    }

    @Override
    public final boolean isFullScreen(SplashDataObject splash) {
        // A null splash is not full screen; type 6 or layout type 1 is.
        return splash == null ? false : splash.type == 6 || splash.layoutType == 1;
    }

    @Override
    public boolean needShowDefaultSplashGif() {
        // Needs both student mode and the remote contact/student_splash flag, which defaults to
        // false.
        return StudentModeGate.isStudentMode() && MainModuleInterface.getInstance().getBoolean("contact", "student_splash", false);
    }

    @Override
    public String getDefaultSplashGifUrl() {
        return UrlMatcher.getMediaUrl("@lAjPDf0iu6SjGv3OFKkp6M4y7c6A");
    }
}
