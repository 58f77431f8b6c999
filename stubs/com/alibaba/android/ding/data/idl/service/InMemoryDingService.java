// Stand-in for the DING server and its RPC client: keeps the DINGs sent to it (by the signed-in
// user, refused without a receiver) with their receivers' states, lists the signed-in user's, finds
// one by its event or message, takes a receiver's confirmation, acceptance or rejection and a
// cancel, and pushes each change to its subscribers; keeps the comments it is sent per DING (giving
// each an id and a time), lists them a page at a time from a cursor, and removes them; the common
// configs published to it are answered by key when newer than the asker's version, and the DING ids
// confirmed to it are kept.
package com.alibaba.android.ding.data.idl.service;

import com.alibaba.android.ding.base.objects.DingCommonConfigObject;
import com.alibaba.android.ding.base.objects.idl.DingCommentModel;
import com.alibaba.android.ding.base.objects.idl.DingModel;
import com.alibaba.android.ding.data.idl.SendCommentModel;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class InMemoryDingService implements IDLDingService {

    /** ding id -> its comments, oldest first. */
    private final Map<Long, List<DingCommentModel>> comments = new HashMap<>();
    private long lastCommentId;
    /** The DING ids confirmed as received. */
    private final java.util.Set<Long> confirmedDingIds = new java.util.HashSet<>();
    /** config key -> the latest config published under it. */
    private final Map<String, DingCommonConfigObject> commonConfigs = new HashMap<>();
    /** ding id -> the DING, oldest first. */
    private final Map<Long, DingModel> dings = new LinkedHashMap<>();
    private long lastDingId;
    private final List<Runnable> subscribers = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The server side: keeps a DING that a user sent (its receivers' states as given) under a new id, and pushes the change. */
    public long send(DingModel ding) {
        synchronized (this) {
            ding.dingId = ++lastDingId;
            dings.put(ding.dingId, ding);
        }
        push();
        return ding.dingId;
    }

    /** The client's send: a DING from the signed-in user; one without a receiver is refused. */
    @Override
    public void sendDing(DingModel ding, Callback<?> callback) {
        if (ding.receiverStatus.isEmpty()) {
            CallbackUtils.onException((Callback) callback, "101002", "PARAMETER_ERR no receiver");
            return;
        }
        ding.senderUid = IMEngine.getUid();
        CallbackUtils.onSuccess((Callback) callback, send(ding));
    }

    private void push() {
        for (Runnable subscriber : subscribers) {
            subscriber.run();
        }
    }

    /** The DING of this id, else the one sent for the event of this id; null for none. */
    private DingModel find(String id) {
        long key;
        try {
            key = Long.parseLong(id);
        } catch (NumberFormatException e) {
            return null;
        }
        if (dings.containsKey(key)) {
            return dings.get(key);
        }
        for (DingModel ding : dings.values()) {
            if (ding.eventId != 0 && ding.eventId == key) {
                return ding;
            }
        }
        return null;
    }

    @Override
    public void listDings(Callback<?> callback) {
        long me = IMEngine.getUid();
        List<DingModel> mine = new ArrayList<>();
        synchronized (this) {
            for (DingModel ding : dings.values()) {
                if (ding.senderUid == me || ding.receiverStatus.containsKey(me)) {
                    mine.add(0, ding);
                }
            }
        }
        ((Callback) callback).onSuccess(mine);
    }

    @Override
    public void queryDing(long eventId, String conversationId, long messageId, Callback<?> callback) {
        DingModel found = null;
        synchronized (this) {
            for (DingModel ding : dings.values()) {
                if (eventId != 0 && ding.eventId == eventId
                        || conversationId != null && conversationId.equals(ding.conversationId) && ding.messageId == messageId) {
                    found = ding;
                }
            }
        }
        if (found == null) {
            callback.onException("404", "ding not found");
        } else {
            ((Callback) callback).onSuccess(found);
        }
    }

    @Override
    public void replyDing(String dingId, int replyType, int status, Callback<?> callback) {
        long me = IMEngine.getUid();
        synchronized (this) {
            DingModel ding = find(dingId);
            if (ding == null || ding.cancelled || !ding.receiverStatus.containsKey(me)) {
                callback.onException("404", "no such ding for this receiver");
                return;
            }
            ding.receiverStatus.put(me, status);
        }
        push();
        ((Callback) callback).onSuccess(null);
    }

    @Override
    public void cancelDing(int type, String bizId, String uniqueId, long recurrenceIdOrStartTime, String reason, Callback<?> callback) {
        synchronized (this) {
            DingModel ding = find(bizId);
            if (ding == null) {
                CallbackUtils.onException((Callback) callback, "404", "ding not found");
                return;
            }
            ding.cancelled = true;
        }
        push();
        CallbackUtils.onSuccess((Callback) callback, null);
    }

    @Override
    public void subscribeDingChanges(Runnable listener) {
        subscribers.add(listener);
    }

    /**
     * Comments of a type (0: all) after the cursor when forward, else before it (a cursor of 0 or
     * less: from the newest), at most size, oldest first.
     */
    @Override
    public void listDingCommentByType(Long dingId, int type, Boolean forward, Long cursor, int size, Callback<?> callback) {
        List<DingCommentModel> page = new ArrayList<>();
        long from = cursor == null ? 0L : cursor;
        boolean ahead = forward != null && forward;
        synchronized (this) {
            List<DingCommentModel> all = comments.get(dingId);
            if (all != null) {
                for (DingCommentModel comment : all) {
                    boolean ofType = type == 0 || (comment.commentContentModel != null
                            && comment.commentContentModel.type != null && comment.commentContentModel.type == type);
                    boolean inRange = ahead ? comment.commentId > from : (from <= 0 || comment.commentId < from);
                    if (ofType && inRange) {
                        page.add(comment);
                    }
                }
            }
        }
        if (page.size() > size) {
            page = ahead ? page.subList(0, size) : page.subList(page.size() - size, page.size());
        }
        ((Callback) callback).onSuccess(new ArrayList<>(page));
    }

    @Override
    public void removeDingComment(long dingId, long commentId, Callback<?> callback) {
        boolean removed = false;
        synchronized (this) {
            List<DingCommentModel> all = comments.get(dingId);
            if (all != null) {
                for (Iterator<DingCommentModel> it = all.iterator(); it.hasNext(); ) {
                    if (it.next().commentId == commentId) {
                        it.remove();
                        removed = true;
                    }
                }
            }
        }
        if (removed) {
            ((Callback) callback).onSuccess(null);
        } else {
            callback.onException("404", "comment not found");
        }
    }

    @Override
    public void sendDingComment(DingCommentModel model, Callback<?> callback) {
        if (model == null || model.dingId == null) {
            callback.onException("101002", "PARAMETER_ERR no ding");
            return;
        }
        SendCommentModel result = new SendCommentModel();
        synchronized (this) {
            model.commentId = ++lastCommentId;
            model.createAt = System.currentTimeMillis();
            List<DingCommentModel> all = comments.get(model.dingId);
            if (all == null) {
                all = new ArrayList<>();
                comments.put(model.dingId, all);
            }
            all.add(model);
            result.commentId = model.commentId;
            result.createAt = model.createAt;
        }
        ((Callback) callback).onSuccess(result);
    }

    /** Keeps config as the latest of key (the server's admin side). */
    public synchronized void publishCommonConfig(String key, DingCommonConfigObject config) {
        commonConfigs.put(key, config);
    }

    @Override
    public void getCommonConfig(String key, long version, Callback<?> callback) {
        DingCommonConfigObject config;
        synchronized (this) {
            config = commonConfigs.get(key);
        }
        ((Callback) callback).onSuccess(config != null && config.version > version ? config : null);
    }

    @Override
    public void batchConfirmDing(List<Long> dingIds, Callback<?> callback) {
        long me = IMEngine.getUid();
        synchronized (this) {
            if (dingIds != null) {
                confirmedDingIds.addAll(dingIds);
                for (Long id : dingIds) {
                    DingModel ding = dings.get(id);
                    if (ding != null && Integer.valueOf(DingModel.UNREAD).equals(ding.receiverStatus.get(me))) {
                        ding.receiverStatus.put(me, DingModel.CONFIRMED);
                    }
                }
            }
        }
        push();
        ((Callback) callback).onSuccess(null);
    }

    public synchronized boolean isDingConfirmed(long dingId) {
        return confirmedDingIds.contains(dingId);
    }
}
