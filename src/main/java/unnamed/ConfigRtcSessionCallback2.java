/*
 * Finishes asynchronous client creation in the same steps as ConfigRtcSessionCallback1. On success
 * it sets parallel publish, volume monitoring, audio switching and the window context on the
 * returned McsClientInterface, then wraps it in an McsClient for the outer callback. On failure
 * the error is passed on untouched.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.biz.ConfBizDelegate;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.utils.DDCallback;

import org.webrtc.mozi.WindowRotationContextHelper;

public final class ConfigRtcSessionCallback2 implements DDCallback {
    final ConfigRtcSession owner;
    final ConfBizDelegate delegate;
    final WindowRotationContextHelper.WindowContext context;
    final DDCallback callback;

    public ConfigRtcSessionCallback2(ConfigRtcSession owner, ConfBizDelegate delegate, WindowRotationContextHelper.WindowContext context, DDCallback callback) {
        this.owner = owner;
        this.delegate = delegate;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        // A result that is not an McsClientInterface throws ClassCastException here, and the outer
        // callback never fires.
        McsClientInterface clientInterface = (McsClientInterface) result;
        clientInterface.enablePublishMediaParallel(delegate.isPublishMediaParallel());
        clientInterface.enableAudioVolumeMonitor(delegate.isAudioVolumeMonitorEnabled());
        clientInterface.setAudioSwitchStrategy(delegate.getAudioSwitchStrategy());
        // The window context is applied before wrapping, so the wrapper sees it from the start.
        clientInterface.getClient().setWindowContext(context);
        McsClient rtcClient = new McsClient(clientInterface);
        CallbackUtils2.callbackSuccess(callback, rtcClient);
    }

    @Override
    public void onFail(ErrorInfo2 error) {
        CallbackUtils2.callbackFail(callback, error);
    }
}
