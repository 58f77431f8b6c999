package com.alibaba.android.ding.data.idl.service;

import com.alibaba.android.ding.base.objects.idl.DingCommentModel;
import com.alibaba.wukong.Callback;

/** The DING server's calls: DINGs and their comments. */
public interface IDLDingService {
    /** A page of at most size comments of a DING, of one type, from cursor, forward or back. */
    void listDingCommentByType(Long dingId, int type, Boolean forward, Long cursor, int size, Callback<?> callback);

    void removeDingComment(long dingId, long commentId, Callback<?> callback);

    /** Sends a comment; the callback gets the server's SendCommentModel. */
    void sendDingComment(DingCommentModel model, Callback<?> callback);

    /** The common config of key when the server holds a newer one than version; null otherwise. */
    void getCommonConfig(String key, long version, Callback<?> callback);

    /** Confirms that the DINGs of these ids were received. */
    void batchConfirmDing(java.util.List<Long> dingIds, Callback<?> callback);

    /** Sends the DING from the signed-in user to its receivers (all unread); the callback gets its id. */
    void sendDing(com.alibaba.android.ding.base.objects.idl.DingModel ding, Callback<?> callback);

    /** The signed-in user's DINGs, sent or received, newest first (DingModel). */
    void listDings(Callback<?> callback);

    /** The DING sent for the calendar event (eventId), or for the message (conversationId, messageId). */
    void queryDing(long eventId, String conversationId, long messageId, Callback<?> callback);

    /**
     * The signed-in receiver's answer (DingModel.ACCEPTED or REJECTED) to the DING of dingId (or of
     * the event of that id), for the event (replyType 0), its series (1) or this occurrence (2).
     */
    void replyDing(String dingId, int replyType, int status, Callback<?> callback);

    /** Cancels the DING of bizId (or of the event of that id), of type 0: a calendar one. */
    void cancelDing(int type, String bizId, String uniqueId, long recurrenceIdOrStartTime, String reason, Callback<?> callback);

    /** The push: listener runs each time the DINGs kept change. */
    void subscribeDingChanges(Runnable listener);
}
