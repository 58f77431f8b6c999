package com.alibaba.android.ding.data.idl.service;

import com.alibaba.android.ding.base.objects.idl.DingCommentModel;
import com.alibaba.wukong.Callback;

/** The DING server's comment calls. */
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
}
