package com.alibaba.android.dingtalkim.adapters.combinedholder.senderview;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import java.util.List;

import unnamed.MessageKey;
import unnamed.SenderInfoResult;

/** Gives a folded row's grid its senders and keeps the grid's state per fold. */
public interface ISenderGridViewModel {

    /** The senders known now, without fetching. */
    SenderInfoResult getData(MessageKey messageKey, List<Message> messages);

    /** Fetches the senders of the messages. */
    void getData(MessageKey messageKey, List<Message> messages, Callback<SenderInfoResult> callback);

    boolean isShowGridItemAnimator(MessageKey messageKey);

    void markGridItemAnimatorDone(MessageKey messageKey);

    int getCachedLines(MessageKey messageKey);

    void putCacheLines(MessageKey messageKey, int lines);
}
