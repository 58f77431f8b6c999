/*
 * Shows an image banner header on the home session when ImGrayUtil allows it, fed by an ads
 * listener. onCreate creates a BannerPresenter, registers the listener and sets adsRegistered.
 * Each ad update either stores the object, adds the IMAGE_BANNER header with it and binds it, or
 * clears the stored object and removes the header. onShow and onVisibilityChanged rebind the last
 * stored object, and onDestroy unregisters under the same key used in register.
 */
package unnamed;

import com.alibaba.android.user.manager.header.HeaderType;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.ads.base.AdsInterface;
import com.alibaba.android.dingtalk.ads.base.AdsListener;
import com.alibaba.android.dingtalk.ads.base.models.ImageUnifiedGuideObject;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin(cacheType = PluginCacheType.NO_CACHE, value = "chat_sessionImageBanner_header")
public class SessionImageBannerHeaderPlugin extends SessionHeaderItem{
    BannerPresenter bannerPresenter;

    /**
     * Last object accepted by the ads listener; set back to null by any update that lacks usable
     * data.
     */
    ImageUnifiedGuideObject bannerObject;

    /**
     * True only after onCreate registered the listener; it guards every use of bannerPresenter,
     * which is created in the same branch, and the unregister in onDestroy.
     */
    private boolean adsRegistered;

    @Override
    public final HeaderType getHeaderType() {
        return HeaderType.IMAGE_BANNER;
    }

    @Override
    public final HeaderModel createHeader() {
        return new ImageGuideHeaderHolder();
    }

    @Override
    public final void onShow() {
        super.onShow();
        // Rebinds only when the host fragment is not hidden; before registration bannerPresenter
        // is still null, hence the adsRegistered check.
        if (!this.host.getFragment().isHidden() && this.adsRegistered) {
            this.bannerPresenter.bind(this.bannerObject);
        }
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible && this.adsRegistered) {
            this.bannerPresenter.bind(this.bannerObject);
        }
    }

    @Override
    public void onDestroy() {
        if (this.adsRegistered) {
            AdsInterface.getInterfaceImpl().unregister("ADS_0127");
        }
    }

    @Override
    public final void onCreate(){
        if(this.host.isHomeSession() && ImGrayUtil.isOneImageUnifiedGuide()){
            this.bannerPresenter = new BannerPresenter(this.host.getFragment(),this.host.getSessionHeaderManager());
            AdsInterface.getInterfaceImpl().register("ADS_0127", new AdsListener(){
                @Override
                public final void update(Object o) {
                    // The cast expects an ImageUnifiedGuideObject or null; null fails hasData
                    // under either switch state and leads to the header being removed.
                    ImageUnifiedGuideObject object = (ImageUnifiedGuideObject) o;
                    boolean hasData;
                    // with the switch on, a media id is enough; otherwise an action url is needed too
                    hasData = ImSwitchUtils.isOneImageGuideOptEnabled()
                            ? object != null && !TextUtils.isEmpty(object.mediaId)
                            : object != null && !TextUtils.isEmpty(object.mediaId) && !TextUtils.isEmpty(object.actUrl);
                    if (hasData) {
                        SessionImageBannerHeaderPlugin.this.bannerObject = object;
                        SessionImageBannerHeaderPlugin.this.host.getSessionHeaderManager().addHeaderView(HeaderType.IMAGE_BANNER,object);
                        SessionImageBannerHeaderPlugin.this.bannerPresenter.bind(object);
                    } else {
                        SessionImageBannerHeaderPlugin.this.bannerObject = null;
                        SessionImageBannerHeaderPlugin.this.host.getSessionHeaderManager().removeHeaderView(HeaderType.IMAGE_BANNER);
                    }
                }
            });
            // Set after register, so onShow and onVisibilityChanged only rebind once the presenter
            // exists.
            this.adsRegistered = true;
        }
    }
}
