package unnamed;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.ads.base.models.ImageUnifiedGuideObject;
import com.alibaba.android.user.manager.header.HeaderType;

/** Puts the ad slot's image guide into the image banner header of the conversation list. */
public final class BannerPresenter {

    private final Fragment fragment;
    private final SessionHeaderManager headerManager;

    public BannerPresenter(Fragment fragment, SessionHeaderManager headerManager) {
        this.fragment = fragment;
        this.headerManager = headerManager;
    }

    /** Binds the guide to the shown banner header unless it shows that guide already. */
    public void bind(ImageUnifiedGuideObject object) {
        if (object == null || headerManager == null || (fragment != null && fragment.isHidden())) {
            return;
        }
        HeaderModel holder = headerManager.getHeaderHolder(HeaderType.IMAGE_BANNER);
        if (holder != null && holder.getData() != object) {
            holder.setData(object);
        }
    }
}
