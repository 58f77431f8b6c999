/*
 * Handles the answer to the permission check started when a chat message is converted to a group
 * announcement. If the user may manage the group, it opens a web editor page for this conversation
 * and message in the common web view. Otherwise it shows a toast saying only the group owner and
 * admins can edit. Exceptions are only logged, and progress callbacks are ignored.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.androidutils.ToastUtils;

import unnamed.CanManageResult;
import unnamed.ImLogger;
import unnamed.ResourceIds2.StringIds;
import unnamed.StringUtils;

final class AnnouncementManageListener implements ApiEventListener {
    final UserTextViewHolder holder;
    final Context context;
    final String cid;
    private final long messageId;

    AnnouncementManageListener(UserTextViewHolder userTextViewHolder, Context context, String cid) {
        this.holder = userTextViewHolder;
        this.context = context;
        this.cid = cid;
        // The id is copied now rather than read from the holder in onDataReceived, so rebinding
        // the holder while the call is pending does not change which message is opened.
        this.messageId = userTextViewHolder.currentMessage.messageId();
    }

    @Override
    public final void onDataReceived(Object data) {
        CanManageResult result = (CanManageResult) data;
        // A null result is handled the same way as a denial. The toast is skipped when there is no
        // context.
        if (result == null || !result.canManage) {
            Context context = this.context;
            if (context != null) {
                ToastUtils.show(context, context.getString(StringIds.dt_im_only_group_owner_and_admin_can_edit_announcement));
                return;
            }
            return;
        }
        Context context = this.context;
        String cid = this.cid;
        // The message id is taken from the holder when the check is started.
        long messageId = this.messageId;
        if (context != null) {
            // A null or empty cid is only logged. The URL is still built, and String.format writes
            // "null" for a null cid.
            if (TextUtils.isEmpty(cid)) {
                ImLogger.logInfo("IMNavigator", StringUtils.concat(new String[]{"IMNavigator", " nav2GroupEditAnnouncement cid = null"}));
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", String.format("https://h5.app.example/we-mosaic/index.html?dtaction=os&dd_func_rt=true&dd_rt_type=1&dt_editor_toolbar=true#/mobile/edit?cid=%s&msgId=%s&dd_from=chatMsg", cid, String.valueOf(messageId)));
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
        }
    }

    @Override
    public final void onException(String code, String reason) {
        // A failed check shows nothing to the user. The error code and reason only go to the log.
        ImLogger.logInfo("UserTextViewHolder", StringUtils.concat(new String[]{"UserTextViewHolder", " isCanManage onException s = ", code, ", s1 = ", reason}));
    }

    @Override
    public final void onProgress(Object o, int i) {
    }

}
