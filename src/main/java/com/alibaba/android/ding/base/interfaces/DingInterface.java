package com.alibaba.android.ding.base.interfaces;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import unnamed.DataCallbacks;

/**
 * Module entry of DING, registered as "module_ding". This default has no DINGs: sends, queries and
 * replies fail with onException("", "no impl"), pages do not open, there is no footer view, and
 * unread listeners are never called.
 */
@RegisterPlugin("module_ding")
public class DingInterface extends BasePlugin {

    public static DingInterface getInstance() {
        return PluginManager.getInstance().getPlugin(DingInterface.class);
    }

    public static DingInterface getInterfaceImpl() {
        return getInstance();
    }

    private static void noImpl(ApiEventListener<?> listener) {
        if (listener != null) {
            listener.onException("", "no impl");
        }
    }

    public void queryDing(long eventId, String conversationId, long messageId, ApiEventListener<ObjectDing> listener) {
        noImpl(listener);
    }

    public void acceptDing(Activity activity, String dingId, int replyType, ApiEventListener<Void> listener) {
        noImpl(listener);
    }

    public void rejectDing(Activity activity, String dingId, int replyType, ApiEventListener<Void> listener) {
        noImpl(listener);
    }

    /** Sends a DING of content, for the chat's message, to the receivers; the listener gets its id. */
    public void sendDing(String content, String conversationId, long messageId, java.util.List<Long> receivers, ApiEventListener<Long> listener) {
        noImpl(listener);
    }

    public void cancelDing(Context context, int type, String bizId, String uniqueId, long recurrenceIdOrStartTime, String reason) {
    }

    public void openDingDetail(Activity activity, String dingId) {
    }

    public void openDingList(Context context) {
    }

    /** The footer of the schedule list, null when there is none. */
    public com.alibaba.android.ding.base.objects.ISolicitudeFooterView createSolicitudeFooterView(Context context) {
        return null;
    }

    /** Listens to unread counts (first: DINGs, second: replies). */
    public void addUnreadCountListener(DataCallbacks.DataChangeCallback<Pair<Integer, Integer>> listener) {
    }

    public void removeUnreadCountListener(DataCallbacks.DataChangeCallback<Pair<Integer, Integer>> listener) {
    }
}
