package com.alibaba.android.ding.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.ding.base.objects.idl.DingModel;
import com.alibaba.android.ding.data.idl.service.IDLDingService;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.im.IMEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ApiEventCallbackWrapper;
import unnamed.DataCallbacks;
import unnamed.LoadCallback;
import unnamed.ResultConverter;
import unnamed.ServiceLocator;
import unnamed.UiThreadHandler;

/**
 * The DING module's entry over the DING server: DINGs sent for a chat message, found by event or
 * message, a receiver's acceptance or rejection, a cancel, the list and detail screens, and the
 * unread pair (first: the user's unread DINGs, second: the replies to the DINGs the user sent)
 * counted from the user's DINGs and told to the listeners each time the server's DINGs change.
 */
public class DingInterfaceImpl extends DingInterface {

    private final List<DataCallbacks.DataChangeCallback<Pair<Integer, Integer>>> unreadListeners = new CopyOnWriteArrayList<>();
    private boolean subscribed;

    static IDLDingService service() {
        return ServiceLocator.getService(IDLDingService.class);
    }

    @Override
    public void queryDing(long eventId, String conversationId, long messageId, ApiEventListener<ObjectDing> listener) {
        service().queryDing(eventId, conversationId, messageId, new ResultConverter<DingModel, ObjectDing>(listener) {
            @Override
            public ObjectDing convert(DingModel result) {
                ObjectDing ding = new ObjectDing();
                ding.setDingId(String.valueOf(result.dingId));
                ding.putExtension("content", result.content);
                Integer status = result.receiverStatus.get(IMEngine.getUid());
                ding.setConfirmationStatus(status == null || status == DingModel.UNREAD
                        ? ObjectDing.ConfirmationStatus.Unconfirmed : ObjectDing.ConfirmationStatus.Confirmed);
                return ding;
            }
        });
    }

    @Override
    public void acceptDing(Activity activity, String dingId, int replyType, ApiEventListener<Void> listener) {
        service().replyDing(dingId, replyType, DingModel.ACCEPTED, new ApiEventCallbackWrapper<>(listener));
    }

    @Override
    public void rejectDing(Activity activity, String dingId, int replyType, ApiEventListener<Void> listener) {
        service().replyDing(dingId, replyType, DingModel.REJECTED, new ApiEventCallbackWrapper<>(listener));
    }

    @Override
    public void sendDing(String content, String conversationId, long messageId, List<Long> receivers, ApiEventListener<Long> listener) {
        DingModel ding = new DingModel();
        ding.content = content;
        ding.conversationId = conversationId;
        ding.messageId = messageId;
        ding.receiverStatus = new java.util.HashMap<>();
        for (long receiver : receivers) {
            ding.receiverStatus.put(receiver, DingModel.UNREAD);
        }
        service().sendDing(ding, listener == null ? null : new ApiEventCallbackWrapper<>(listener));
    }

    @Override
    public void cancelDing(Context context, int type, String bizId, String uniqueId, long recurrenceIdOrStartTime, String reason) {
        service().cancelDing(type, bizId, uniqueId, recurrenceIdOrStartTime, reason, null);
    }

    @Override
    public void openDingDetail(Activity activity, String dingId) {
        activity.startActivity(new Intent(activity, DingDetailActivity.class).putExtra(DingDetailActivity.EXTRA_DING_ID, dingId));
    }

    @Override
    public void openDingList(Context context) {
        Intent intent = new Intent(context, DingListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void addUnreadCountListener(DataCallbacks.DataChangeCallback<Pair<Integer, Integer>> listener) {
        unreadListeners.add(listener);
        if (!subscribed) {
            subscribed = true;
            service().subscribeDingChanges(this::tellUnreadCount);
        }
        tellUnreadCount();
    }

    @Override
    public void removeUnreadCountListener(DataCallbacks.DataChangeCallback<Pair<Integer, Integer>> listener) {
        unreadListeners.remove(listener);
    }

    /** Counts the unread pair from the user's DINGs and tells it to the listeners on the main thread. */
    private void tellUnreadCount() {
        service().listDings(new LoadCallback<List<DingModel>>() {
            @Override
            public void onLoadSuccess(List<DingModel> dings) {
                long me = IMEngine.getUid();
                int unread = 0;
                int replies = 0;
                for (DingModel ding : dings) {
                    if (ding.cancelled) {
                        continue;
                    }
                    if (Integer.valueOf(DingModel.UNREAD).equals(ding.receiverStatus.get(me))) {
                        unread++;
                    }
                    for (int status : ding.senderUid == me ? ding.receiverStatus.values() : java.util.Collections.<Integer>emptyList()) {
                        if (status == DingModel.ACCEPTED || status == DingModel.REJECTED) {
                            replies++;
                        }
                    }
                }
                final Pair<Integer, Integer> pair = Pair.create(unread, replies);
                UiThreadHandler.get().post(() -> {
                    for (DataCallbacks.DataChangeCallback<Pair<Integer, Integer>> listener : unreadListeners) {
                        listener.onDataChanged(pair);
                    }
                });
            }
        });
    }
}
