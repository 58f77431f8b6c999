/*
 * Works out the viewer's link-mic status from LiveRoomState and handles taps on the link-mic
 * button. getLinkMicStatus returns 2 while the viewer is linking, 1 when a link can be requested,
 * and 0 otherwise. handleLinkMicClick first rejects disabled or unsupported cases with a message.
 * On status 0 it shows the first matching reason, and on 1 or 2 it requests camera and microphone
 * permission before publishing UI_START_LINK_MIC_CALL through the caller's EventCallback.
 */
package com.alibaba.android.dingtalk.live.ui.audience.plugins.linkmic;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.avbase.event.Event;

import unnamed.ActivityUtils;
import unnamed.LinkMicInfo;
import unnamed.LiveLogger;
import unnamed.LiveResources.StringResources;
import unnamed.LiveRoomState;
import unnamed.McsSupportChecker;
import unnamed.PermissionCallback;
import unnamed.PermissionRequester;
import unnamed.ToastUtils;
import unnamed.TrackingHelper;
import unnamed.UserEngine;

public final class LinkMicHandler {

    /**
     * 获取连麦相关状态
     *
     * @param viewModel {@link LiveRoomState}
     */
    public static int getLinkMicStatus(LiveRoomState viewModel) {
        // A null state counts as unavailable, so callers may pass null here.
        if (viewModel == null) {
            return 0;
        }

        // 自己处于连麦中
        if (viewModel.linkState.linking) {
            // Linking takes precedence, so status 2 holds even if the anchor has since turned link
            // mic off.
            return 2;
        }

        // 主播开启连麦 + 主播版本支持连麦 + 允许观众申请连麦 + 自己不是主播
        if (viewModel.isLinkMicOpen() && viewModel.anchorSupportsLinkMic
                && (viewModel.linkState.linking || viewModel.linkMicPermission == null
                        || viewModel.linkMicPermission.allowAudienceLinkMic)
                && UserEngine.getInstance().getCurrentUid() != viewModel.getAnchorUid()) {
            // A null linkMicPermission counts as allowed. For example, link mic open, anchor
            // supported, permission null and a current uid different from the anchor's gives 1.
            return 1;
        }

        return 0;
    }

    /**
     * 处理连麦点击
     *
     * @param viewModel {@link LiveRoomState}
     * @param callback  {@link EventCallback}
     */
    public static void handleLinkMicClick(
            Activity activity,
            LiveRoomState viewModel,
            EventCallback callback) {
        // Tracked on every tap, including taps rejected below.
        TrackingHelper.track("ApplyConnection");

        // not enable
        LinkMicInfo linkMicInfo = viewModel.linkMicInfo;
        // A null linkMicInfo does not block on its own. The message starts as unknown_error, is
        // replaced by a non-empty linkMicInfo.message, and is finally replaced by the
        // device-not-supported text when McsSupportChecker fails.
        if ((linkMicInfo != null && !linkMicInfo.enable) || !McsSupportChecker.isSupported()) {
            LiveLogger.log("LinkMicHandler-", "onLinkMicClick enable = false");
            String msg = activity.getString(StringResources.unknown_error);
            if (linkMicInfo != null && !TextUtils.isEmpty(linkMicInfo.message)) {
                msg = linkMicInfo.message;
            }
            if (!McsSupportChecker.isSupported()) {
                msg = activity.getString(StringResources.dt_live_device_not_support_mcs);
            }

            if (ActivityUtils.canShowMessage(activity)) {
                ActivityUtils.showMessage(activity, msg);
            } else {
                ToastUtils.show(msg, null, 0);
            }
            return;
        }

        // 已开启多路连麦
        LiveLogger.log("LinkMicHandler-", "onLinkMicClick multiLinkMic=", viewModel.multiLinkMic,
                "; local=", viewModel.localMultiLinkMic);
        // Rejects taps when the room runs multi-link mic but the local flag does not.
        if (viewModel.multiLinkMic && !viewModel.localMultiLinkMic) {
            ToastUtils.show(StringResources.dt_live_not_support_multi_linkmic);
            return;
        }

        int ls = getLinkMicStatus(viewModel);
        // Re-checks the status conditions in order, and the first failing one picks the toast. If
        // all pass, it returns without a message.
        if (ls == 0) {

            // invite disabled
            if (!viewModel.isLinkMicOpen()) {
                ToastUtils.show(StringResources.dt_lv_linkmic_off_by_anchor);
                return;
            }

            // 主播不允许观众申请连麦
            if (!viewModel.linkState.linking &&
                    viewModel.linkMicPermission != null &&
                    !viewModel.linkMicPermission.allowAudienceLinkMic) {
                ToastUtils.show(StringResources.dt_live_anchor_not_allow_apply_link_mic);
                return;
            }

            // not upgrade
            if (!viewModel.anchorSupportsLinkMic) {
                ToastUtils.show(StringResources.dt_live_anchor_link_mic_version_low_unsupport);
                return;
            }

            // 主播不能连麦
            if (UserEngine.getInstance().getCurrentUid() == viewModel.getAnchorUid()) {
                ToastUtils.show(StringResources.dt_live_anchor_cannot_linkmic);
            }
            return;
        }

        // Status 2 takes the same path as 1, so a tap while linking also publishes the start event
        // once permission is granted.
        if (ls == 1 || ls == 2) {
            requestLinkMicPermissions(activity, new PermissionCallback() {
                @Override
                public void grant() {
                    if (callback != null) {
                        // The event carries no data, and it is dropped when no callback was given.
                        callback.onPublishEvent(Event.UI_START_LINK_MIC_CALL, null);
                    }
                }
            });
        }
    }

    private static void requestLinkMicPermissions(Activity activity, PermissionCallback delegate) {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
        };

        // Camera and microphone are asked for in one request. The delegate is handed to
        // PermissionRequester unchanged, along with request code 10.
        PermissionRequester.request(activity, 10, permissions, delegate);
    }

    public interface EventCallback {
        void onPublishEvent(Event event, Object data);
    }
}
