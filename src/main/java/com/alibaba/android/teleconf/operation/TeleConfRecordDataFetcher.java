/*
 * Wraps the IM conversation lookup and listPreviousMessages paging. loadConversation resolves the
 * conversation, loadRecordMessages takes the newest page, and loadPrevMessages takes the page
 * older than a cursor message. Each result goes to the single OnFetchCallback given at
 * construction. Every asynchronous answer is passed on only while ActivityUtils.isActivityAlive
 * holds for the activity given with the request. Missing input fails at once with code "-1", on
 * the calling thread.
 */
package com.alibaba.android.teleconf.operation;

import android.app.Activity;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.List;

import unnamed.ActivityUtils;

/**
 * Loads the call-record conversation and its record messages a page of {@link #PAGE_SIZE} at a
 * time, newest page first, and answers through {@link OnFetchCallback}. Answers for a page that
 * is gone (its activity finished) are dropped.
 */
public class TeleConfRecordDataFetcher {
    /**
     * Number of messages asked for in each request, for the first page and for each older one.
     */
    public static final int PAGE_SIZE = 100;

    /**
     * Each load method answers through its own pair of these: conversation, first page (with an
     * extra empty case) or older page.
     */
    public interface OnFetchCallback {
        void onConversationLoadSuccess(Conversation conversation);

        void onConversationLoadFailed(String code, String reason);

        void onRecordLoadSuccess(List<Message> messages);

        void onRecordLoadFailed(String code, String reason);

        void onGetRecordMessageEmpty();

        void onLoadPrevMsgSuccess(List<Message> messages);

        void onLoadPrevMsgFail(String code, String reason);
    }

    private final OnFetchCallback callback;

    public TeleConfRecordDataFetcher(OnFetchCallback callback) {
        this.callback = callback;
    }

    /** The conversation given, else the one of conversationId. */
    public void loadConversation(final Activity activity, Conversation conversation, String conversationId) {
        // A conversation already at hand is passed on at once, with no lookup and no activity
        // check.
        if (conversation != null) {
            callback.onConversationLoadSuccess(conversation);
            return;
        }
        // Without an id, the failure is reported at once and the service is not called.
        if (conversationId == null || conversationId.isEmpty()) {
            callback.onConversationLoadFailed("-1", "no conversation");
            return;
        }
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation result) {
                // An answer that arrives after the activity died is dropped, and the caller hears
                // nothing for that request.
                if (ActivityUtils.isActivityAlive(activity)) {
                    callback.onConversationLoadSuccess(result);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (ActivityUtils.isActivityAlive(activity)) {
                    callback.onConversationLoadFailed(code, reason);
                }
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, conversationId);
    }

    /** The newest page of the conversation's messages. */
    public void loadRecordMessages(final Activity activity, Conversation conversation) {
        // A null cursor asks for the newest page; loadPrevMessages passes a message to go further
        // back.
        conversation.listPreviousMessages(null, PAGE_SIZE, new Callback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> result) {
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return;
                }
                // A null or empty page goes to onGetRecordMessageEmpty, so onRecordLoadSuccess
                // always gets at least one message.
                if (result == null || result.isEmpty()) {
                    callback.onGetRecordMessageEmpty();
                } else {
                    callback.onRecordLoadSuccess(result);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (ActivityUtils.isActivityAlive(activity)) {
                    callback.onRecordLoadFailed(code, reason);
                }
            }

            @Override
            public void onProgress(List<Message> data, int progress) {
            }
        });
    }

    /** The page of messages older than cursor. */
    public void loadPrevMessages(Conversation conversation, Message cursor, final Activity activity) {
        // Unlike loadRecordMessages, this checks for a missing conversation and fails at once with
        // "-1".
        if (conversation == null) {
            callback.onLoadPrevMsgFail("-1", "no conversation");
            return;
        }
        conversation.listPreviousMessages(cursor, PAGE_SIZE, new Callback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> result) {
                // An older page is passed on as it is, with no separate empty case, so this
                // callback may get null or an empty list.
                if (ActivityUtils.isActivityAlive(activity)) {
                    callback.onLoadPrevMsgSuccess(result);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (ActivityUtils.isActivityAlive(activity)) {
                    callback.onLoadPrevMsgFail(code, reason);
                }
            }

            @Override
            public void onProgress(List<Message> data, int progress) {
            }
        });
    }
}
