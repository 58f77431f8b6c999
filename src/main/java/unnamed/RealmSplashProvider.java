/*
 * Supplies the launch splash from RealmInterface. A splash is offered only when an upgrade is
 * needed, and the image file for a record is its splash text. Every splash is full screen, and no
 * default GIF is ever used.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.splash.SplashDataObject;
import com.alibaba.android.rimet.biz.splash.ISplash;
import com.alibaba.android.rimet.realm.RealmInterface;

/**
 * Description :realm 相关
 */
public final class RealmSplashProvider implements ISplash {

    @Override
    public final boolean hasValidSplash() {
        return RealmInterface.getInstance().isUpgradeNeeded();
    }

    @Override
    public final SplashDataObject getSplashDataObjectAndConsume() {
        SplashDataObject splash = RealmInterface.getInstance().getSplashCache();
        return splash;
    }

    @Override
    public final String getSplashImageFile(SplashDataObject splash) {
        return RealmInterface.getInstance().getSplashText(splash);
    }

    @Override
    public boolean needShowDefaultSplashGif() {
        return false;
    }

    @Override
    public String getDefaultSplashGifUrl() {
        return null;
    }

    @Override
    public final boolean isFullScreen(SplashDataObject splash) {
        return true;
    }
}
