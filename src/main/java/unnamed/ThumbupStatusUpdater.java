/*
 * Sends the anchor's thumb-up on/off setting for a live room to the server, and notifies an action
 * listener once the server accepts it. updateThumbup fills a request model and wraps a result
 * callback through SpmTracker. It then uses liveInfo to choose one of two live services, and hands
 * that service the callback inside a service-specific adapter.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.live.idl.client.LiveStreamService;
import com.alibaba.android.dingtalk.live.idl.client.OnePunchLiveService;
import com.alibaba.android.dingtalk.live.idl.models.GroupLivePraiseStatusReqModel;
import com.alibaba.android.dingtalk.live.rpc.IntBoolValue;
import com.alibaba.android.dingtalk.live.ui.anchor.state.IStateUpdater;
import com.alibaba.android.dingtalkbase.utils.IActionListener;
import com.alibaba.wukong.Callback;

/**
 * 设置点赞状态
 *
 */

public final class ThumbupStatusUpdater extends BaseThumbupUpdater {
    public ThumbupStatusUpdater(Activity activity, IStateUpdater.StateCallback stateCallback, IActionListener listener) {
        super(activity, stateCallback, listener);
    }

    @Override
    protected final void updateThumbup(String cid, String uuid, int disableThumbup) {
        GroupLivePraiseStatusReqModel model = new GroupLivePraiseStatusReqModel();
        model.cid = cid;
        model.uuid = uuid;
        // The int flag is converted through IntBoolValue. If the model's value ends up null, the
        // checks below drop the request.
        model.disableThumbup = IntBoolValue.Companion.valueOf(disableThumbup).isTrue();

        // Only success reaches actionListener. Errors are only logged, so the listener is never
        // told of a failure.
        Callback callback = SpmTracker.wrap(new Callback() {
            @Override
            public final void onException(String code, String reason) {
                LiveLogger.info("[updateThumbup] error = ", code, ", reason = ", reason);
            }

            @Override
            public final void onSuccess(Object result) {
                LiveLogger.info("[updateThumbup] success");
                if (actionListener != null) {
                    actionListener.onDone();
                }
            }

            @Override
            public final void onProgress(Object result, int progress) {

            }
        }, Callback.class, activity);

        // Uniform live rooms go through the one-punch service, others through the live stream service
        if(liveInfo != null && liveInfo.isUniform){
            // A null liveInfo takes the else branch. In either branch, an empty uuid or a missing
            // flag returns before any service call and without calling the listener; cid is not
            // checked.
            if (TextUtils.isEmpty(model.uuid) || model.disableThumbup == null) {
                LiveLogger.info("setGroupLivePraiseStatusUniform invalid params");
                return;
            }
            // The uniform path passes the callback through LiveRpcFacade.wrapCallback before
            // ThumbupLinkMicCallback, while the other path gives it directly to
            // LiveStreamThumbupCallback.
            ThumbupLinkMicCallback linkMicCallback = new ThumbupLinkMicCallback(LiveRpcFacade.wrapCallback(callback));
            ServiceLocator.get(OnePunchLiveService.class).setGroupLivePraiseStatus(model, linkMicCallback);
        }else{
            if (TextUtils.isEmpty(model.uuid) || model.disableThumbup == null) {
                LiveLogger.info("setGroupLivePraiseStatus invalid params");
                return;
            }
            LiveStreamThumbupCallback streamCallback = new LiveStreamThumbupCallback(callback);
            ServiceLocator.get(LiveStreamService.class).setGroupLivePraiseStatus(model, streamCallback);
        }
    }
}
