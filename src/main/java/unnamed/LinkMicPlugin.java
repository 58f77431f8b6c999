/*
 * Shows a link-mic button whose status and loading values in LinkMicState are observed by the
 * widget. The status comes either from LinkMicHandler or from computeLinkMicState, chosen once in
 * the constructor by an A/B flag, and is recomputed on interaction-setting and link-mic change
 * events. Under the flag, clicks are delegated to LinkMicHandler. Otherwise the click checks
 * link-mic errors, device support and multi-link-mic before acting on the status: 0 explains why a
 * call is unavailable, while 1 and 2 request camera and microphone permission and publish
 * UI_START_LINK_MIC_CALL once they are granted.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.android.avbase.event.Event;
import com.alibaba.android.dingtalk.live.ui.audience.plugins.linkmic.LinkMicHandler;
import com.alibaba.android.dingtalk.live.ui.audience.plugins.linkmic.LinkMicWidget;
import com.alibaba.android.dingtalk.livebase.model.LiveInteractionSettingObject;

public class LinkMicPlugin extends BasePlugin implements LinkMicWidget.ICallback {

    private final ViewGroup container;
    private final ViewGroup.LayoutParams layoutParams;
    private final LinkMicState linkMicState = new LinkMicState();
    private final Activity activity;

    /**
     * Read once at construction, so the flag is fixed for this plugin's lifetime.
     */
    private final boolean useNewLinkMic;

    public LinkMicPlugin(Activity activity, ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        this.activity = activity;
        this.container = container;
        this.layoutParams = layoutParams;
        this.useNewLinkMic = AbTestManager.isEnabled("enable_live_room_open_android");
    }

    @Override
    public final void onEvent(Event event, Object data) {
        switch (event) {
            case PM_INTERACTION_SETTING_CHANGED:
                // Only a LiveInteractionSettingObject payload triggers a recompute; other payloads
                // leave the status unchanged.
                if (data instanceof LiveInteractionSettingObject) {
                    linkMicState.setStatus(useNewLinkMic ? LinkMicHandler.getLinkMicStatus(getLiveRoomState()) : computeLinkMicState());
                }
                break;

            case COMMON_LINK_MIC_CHANGED:
                linkMicState.setStatus(useNewLinkMic ? LinkMicHandler.getLinkMicStatus(getLiveRoomState()) : computeLinkMicState());
                break;
        }
    }

    @Override
    public void onLinkMicClick() {
        if (useNewLinkMic) {
            // The handler is given a callback that republishes its events through this plugin, and
            // the checks below are skipped.
            LinkMicHandler.handleLinkMicClick(activity, getLiveRoomState(), new LinkMicHandler.EventCallback() {
                @Override
                public void onPublishEvent(Event event, Object data) {
                    LinkMicPlugin.this.publishEvent(event, data);
                }
            });
            return;
        }

        TrackingHelper.track("ApplyConnection");
        LinkMicError linkMicError = getLiveRoomState().linkMicError;
        // 未能正确获取连麦是否开启时，
        if ((linkMicError != null && !linkMicError.enabled) || !McsSupportChecker.isSupported()) {
            LiveLogger.d("LinkMicPlugin-onLinkMicClick enable = false");
            String alertMsg = activity.getString(LiveR.string.unknown_error);
            if (linkMicError != null && !TextUtils.isEmpty(linkMicError.errorMessage)) {
                alertMsg = linkMicError.errorMessage;
            }
            if (!McsSupportChecker.isSupported()){
                alertMsg = activity.getString(LiveR.string.dt_live_device_not_support_mcs);
            }
            // A dialog needs a live activity; otherwise the same message falls back to a toast.
            if (ActivityUtils.isActivityAlive(activity)) {
                ActivityUtils.showDialog(activity, alertMsg);
            } else {
                ToastUtils.show(alertMsg, null, 0);
            }
            return;
        }

        LiveLogger.d("LinkMicPlugin-", "onLinkMicClick multiLinkMic=", getLiveRoomState().isMultiLinkMic, "; local=", getLiveRoomState().isLocalMultiLinkMic);

        // Multi-link-mic rooms are refused unless local multi-link-mic is also set.
        if (getLiveRoomState().isMultiLinkMic && !getLiveRoomState().isLocalMultiLinkMic) {
            ToastUtils.show(LiveR.string.dt_live_not_support_multi_linkmic);
            return;
        }

        // 根据连麦属性，完成不同的操作
        switch (linkMicState.status.value) {
            case 0:  // 点击时需要提示无法连麦
                LiveRoomState liveRoomState = getLiveRoomState();

                // 连麦总开关关闭
                if (!liveRoomState.isLinkMicEnabled()) {
                    ToastUtils.show(LiveR.string.dt_lv_linkmic_off_by_anchor);
                    break;
                }

                // 在未连麦情况下，主播不允许观众申请连麦
                if (!liveRoomState.linkMicInfo.isConnected
                        && liveRoomState.anchorSettings != null && !liveRoomState.anchorSettings.allowAudienceLinkMic) {
                    ToastUtils.show(LiveR.string.dt_live_anchor_not_allow_apply_link_mic);
                    break;
                }

                // 主播端版本过低，不支持连麦
                if (!liveRoomState.supportsLinkMic) {
                    ToastUtils.show(LiveR.string.dt_live_anchor_link_mic_version_low_unsupport);
                    break;
                }

                // 当前用户是主播本人时无法连麦
                if (UserEngine.getInstance().getUserId() == liveRoomState.getAnchorUserId()) {
                    ToastUtils.show(LiveR.string.dt_live_anchor_cannot_linkmic);
                }
                break;
            case 1:
                PermissionCallback afterGrant = new PermissionCallback() {

                    @Override
                    public void grant() {
                        publishEvent(Event.UI_START_LINK_MIC_CALL, null);
                    }
                };
                // Request code 10 asks for camera and audio together; the call starts only from
                // grant. Case 2 below does exactly the same.
                PermissionRequester.request(activity, 10, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, afterGrant);
                break;
            case 2:
                PermissionCallback afterConfirm = new PermissionCallback() {

                    @Override
                    public void grant() {
                        publishEvent(Event.UI_START_LINK_MIC_CALL, null);
                    }
                };
                PermissionRequester.request(activity, 10, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, afterConfirm);
                break;
        }
    }


    /**
     * Returns 2 when already connected, 0 when any blocking condition holds, and 1 otherwise.
     * Example: link-mic enabled and supported, not connected, anchor disallows audience requests
     * gives 0. A null state skips every check and gives 1.
     */
    private int computeLinkMicState() {
        LiveRoomState liveRoomState = getLiveRoomState();
        if (liveRoomState != null && liveRoomState.linkMicInfo.isConnected) {
            return 2;
        }

        boolean showLinkMicEntry = !(liveRoomState != null && (!liveRoomState.isLinkMicEnabled()
                || !liveRoomState.supportsLinkMic
                || ((!liveRoomState.linkMicInfo.isConnected
                && liveRoomState.anchorSettings != null
                && !liveRoomState.anchorSettings.allowAudienceLinkMic))
                || UserEngine.getInstance().getUserId() == liveRoomState.getAnchorUserId()));
        return showLinkMicEntry ? 1 : 0;
    }

    @Override
    public final void createWidget() {
        LinkMicWidget widget = new LinkMicWidget(container.getContext());
        // The caller's layout params object is changed in place to a fixed square size.
        layoutParams.width = LiveDimens.LINK_MIC_SIZE;
        layoutParams.height = LiveDimens.LINK_MIC_SIZE;

        container.addView(widget, layoutParams);

        widget.setCallback(this);

        linkMicState.status.observe(new LinkMicWidget.StatusObserver(widget));
        linkMicState.loading.observe(new LinkMicWidget.LoadingObserver(widget));

        // The initial status is set only after both observers are attached.
        linkMicState.setStatus(useNewLinkMic ? LinkMicHandler.getLinkMicStatus(getLiveRoomState()) : computeLinkMicState());
    }
}
