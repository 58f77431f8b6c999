/*
 * Loads one page of a conversation's messages by combining the local store with remote fetches.
 * `queryMessages` runs an `AsyncRpcTask`. Its `onExecuteRpc` first reads a local page, then either
 * answers from it or asks the remote fetcher for the missing part. `onAfterRpc` merges the remote
 * reply into the store and joins it with the local part. The two stages share `resultList`,
 * `currentAnchor` and the miss-mark flag. `fetchMessages` wraps this and, before delivery, shows
 * offline messages that are queued for resend as sending.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.im.CommercialMessageStorageUtils;
import com.alibaba.wukong.im.ConvServerEarliestManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.FetchMessageParam;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.WukongFeatureManager;
import com.alibaba.wukong.im.base.WKException;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.conversation.MissMessageCompensator;
import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.im.message.PaginationMessageObject;
import com.alibaba.wukong.im.message.SendFailMsgRetryHelper;
import com.alibaba.wukong.im.message.transfer2.MessageMultiDBManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConversationMessageFetcher {
    /**
     * Public entry point. It unwraps the page result into a plain message list, adjusts retry
     * messages, and passes errors through unchanged.
     */
    public static void fetchMessages(final FetchMessageParam fetchParam, final Callback<List<MessageImpl>> callback) {
        // A null parameter is only reported through `DebugFailer`; no query runs and the callback
        // is never called.
        if (fetchParam == null) {
            DebugFailer.failInDebug("FetchMessageParam is null");
        } else {
            queryMessages(fetchParam, new Callback<PaginationMessageObject>() {
                @Override
                public void onException(String code, String reason) {
                    LogManager.error("[TAG] Conv", "fetchMessagesV2 exception code=" + code + ", reason=" + reason);
                    CallbackUtils.onException(callback, code, reason);
                }

                @Override
                public void onSuccess(PaginationMessageObject result) {
                    // A null result gives a null list, which is passed on as is.
                    List messages = result == null ? null : result.mMessages;
                    // Offline messages that are waiting for a resend are shown as sending again
                    SendFailMsgRetryHelper retryHelper = SendFailMsgRetryHelper.a();
                    // The retry pass runs only when `retryHelper.e` is true and
                    // `SendFailMsgRetryHelper.a` returns false for both the page and the helper's
                    // item list. Each non-null message that passes
                    // `SendFailMsgRetryHelper.a(message)` and is OFFLINE is matched against the
                    // items by local id.
                    if (retryHelper.e && !SendFailMsgRetryHelper.a(messages)) {
                        List retryItems = retryHelper.a;
                        if (!SendFailMsgRetryHelper.a(retryItems)) {
                            for (MessageImpl message : (List<MessageImpl>) messages) {
                                SendFailMsgRetryHelper.c retryItem = null;
                                if (message != null && SendFailMsgRetryHelper.a(message)
                                        && message.status() == Message.MessageStatus.OFFLINE) {
                                    if (SendFailMsgRetryHelper.b()) {
                                        Log.e("SendMsgFailRetryHelper", "isMsgRetry: size = " + retryItems.size());
                                    }
                                    if (!SendFailMsgRetryHelper.a(retryItems)) {
                                        for (Object item : retryItems) {
                                            SendFailMsgRetryHelper.c candidate = (SendFailMsgRetryHelper.c) item;
                                            if (SendFailMsgRetryHelper.b()) {
                                                Log.e("SendMsgFailRetryHelper",
                                                        "isMsgRetry: " + candidate.getMsgLocalId() + "," + message.localId());
                                            }
                                            // The first item with an equal local id wins; the loop
                                            // stops there.
                                            if (candidate.getMsgLocalId().equals(message.localId())) {
                                                retryItem = candidate;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // A matched message is added to the item's `c` list, which is
                                // created on first use, and is set to SENDING. Its creation time
                                // is replaced only when the item's `b` is positive; for example,
                                // `b` = 0 keeps the stored time.
                                if (retryItem != null) {
                                    if (retryItem.c == null) {
                                        retryItem.c = new ArrayList<>();
                                    }
                                    retryItem.c.add(message);
                                    message.setStatus(Message.MessageStatus.SENDING);
                                    if (retryItem.b > 0L) {
                                        message.setCreatedAt(retryItem.b);
                                    }
                                }
                            }
                        }
                    }
                    // With `directCallback` set, the callback is called right here; otherwise
                    // delivery goes through `CallbackUtils`.
                    if (fetchParam.directCallback && callback != null) {
                        callback.onSuccess(messages);
                    } else {
                        CallbackUtils.onSuccess(callback, messages);
                    }
                }

                @Override
                public void onProgress(PaginationMessageObject data, int progress) {
                }
            });
        }
    }

    /**
     * Copies every parameter into finals, because the anonymous task reads them later, possibly on
     * the RPC executor.
     */
    private static void queryMessages(final FetchMessageParam fetchParam, final Callback<PaginationMessageObject> callback) {
        final Conversation conversation = fetchParam.conversation;
        final Message cursorMessage = fetchParam.cursorMessage;
        final boolean isForward = fetchParam.isForward;
        final boolean withRpc = fetchParam.withRpc;
        final boolean updateCache = fetchParam.updateCache;
        final int count = fetchParam.count;
        final boolean directCallback = fetchParam.directCallback;

        final String conversationId = conversation.conversationId();
        Logger5 logger = null;
        try {
            logger = AuthLogger.start("[TAG] Conv", "im");
            logger.info("[API] getMsgsV2, cid=" + conversationId + ",isForward=" + isForward + ",cursor=" + (cursorMessage != null ? cursorMessage.messageId() : null));
            // The count is checked before the callback, so a bad count is reported with code
            // 101002 and nothing is queued.
            if (count <= 0) {
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid count");
                logger.warn("[API] Param err cnt=" + count);
                return;
            } else if (!CallbackChecks.isValid(callback)) {
                return;
            } else {
                final UrlReporter.TraceSpan span = UrlReporter.start("ListMsg");
                span.begin();
                final List resultList = new ArrayList();
                // The page size is capped at 100. A count of 250 gives 100; a count of 20 stays
                // 20.
                final int limit = Math.min(count, 100);
                final AtomicInteger limitCount = new AtomicInteger(limit);
                // The miss mark is read once here, so both task stages see the same value even if
                // the mark changes meanwhile.
                final boolean isTooLong = ConvMissTracker.getInstance().hasMissMark(conversationId);
                // Set by `onExecuteRpc` when a too-long conversation is first loaded with RPC
                // allowed. It is read after a successful RPC to clear the mark.
                final AtomicBoolean isClearMissMark = new AtomicBoolean(false);
                // Captured once so the earliest-message checks in both stages follow the same
                // mode.
                final boolean isLocalFirst = RuntimeFlags.isLocalFirstEnabled();
                (new AsyncRpcTask(callback, true, ExecutorHub.getInstance().getRpcExecutor()) {

                    // Starts as the caller's cursor. `onExecuteRpc` moves it to the oldest or
                    // newest local message before fetching remotely, so `onAfterRpc` merges
                    // against the same anchor the remote request used.
                    private MessageImpl currentAnchor = (MessageImpl) cursorMessage;

                    // Turns the raw RPC outcome into the page that is delivered. On success it
                    // merges remote messages into the store. On failure it may build a local
                    // result. It ends the trace span on every path.
                    @Override
                    public final AsyncRpcTask.Result2 onAfterRpc(AsyncRpcTask.Result2 result2) {
                        Logger5 rpcLogger = null;
                        try {
                            rpcLogger = AuthLogger.start("[TAG] Conv", "im");
                            if (result2.success && result2.data != null) {
                                PaginationMessageObject messageResult = (PaginationMessageObject) result2.data;
                                // A reply that succeeded but timed out is still merged into the
                                // store, but the returned result is left as the remote data.
                                if (result2.timeout) {
                                    rpcLogger.info("rpc getMsgs timeout");
                                    ImSdk.getInstance().getMessageStore().mergeRemote(conversationId, currentAnchor, messageResult.mMessages, isForward, updateCache);
                                    MissMessageCompensator.a(conversationId, messageResult.mMessages);
                                } else {
                                    // A backward fetch that returned nothing is answered with the
                                    // local part gathered earlier. The span is ended here because
                                    // this return skips the shared tail.
                                    if (!isForward && messageResult.isEmpty()) {
                                        messageResult.setMessageList(resultList);
                                        MessageImpl earliestMsg;
                                        // The earliest known message is the oldest local one, or
                                        // the anchor when no local messages were gathered.
                                        if (resultList.isEmpty()) {
                                            earliestMsg = currentAnchor;
                                        } else {
                                            earliestMsg = (MessageImpl) resultList.get(0);
                                        }
                                        // With no more server history, the earliest mark is set
                                        // unless local-first mode is on. The server-earliest time
                                        // is recorded in both stores, and later fetches compare
                                        // against it.
                                        if (!messageResult.mHasMore) {
                                            if (!isLocalFirst) {
                                                ImSdk.getInstance().getMessageStore().markEarliest(conversationId, earliestMsg, 1);
                                            }
                                            if (earliestMsg != null) {
                                                ImSdk.getInstance().getConversationStore().updateServerEarliestMsgTime(conversationId, earliestMsg.createdAt());
                                                ConvServerEarliestManager.setServerEarliestMsgTime(conversationId, earliestMsg.createdAt());
                                            }
                                        }
                                        Map<String, String> mapextras = new HashMap<>();
                                        mapextras.put("dataSource", "rpc");
                                        span.end(mapextras);
                                        return result2;
                                    }
                                    // Message ids are collected only for the log line.
                                    int rpcSize = messageResult.size();
                                    List msgListInfo = new ArrayList();
                                    if (!CollectionUtils.isEmpty(messageResult.mMessages)) {
                                        for (MessageImpl info : messageResult.mMessages) {
                                            if (info != null) {
                                                msgListInfo.add(info.messageId());
                                            }
                                        }
                                    }
                                    rpcLogger.info("[API] listMessagesV2 Rpc sz=" + rpcSize + ", list=" + msgListInfo);
                                    // `mergeRemote` returns the merged list, which becomes the
                                    // remote part of the page.
                                    List msgList = ImSdk.getInstance().getMessageStore().mergeRemote(conversationId, currentAnchor, messageResult.mMessages, isForward, updateCache);
                                    MissMessageCompensator.a(conversationId, messageResult.mMessages);
                                    // On a first page with no anchor and no local part, the newest
                                    // merged message may be a decrypted copy of the conversation's
                                    // still-encrypted latest message. In that case the
                                    // conversation's last message is replaced with it.
                                    if (resultList.isEmpty() && currentAnchor == null && msgList != null && !msgList.isEmpty()) {
                                        MessageImpl latestMsg = (MessageImpl) msgList.get(msgList.size() - 1);
                                        if (latestMsg.conversation() != null && latestMsg.conversation().latestMessage() != null && latestMsg.conversation().latestMessage().equals(latestMsg)
                                                && latestMsg.messageType() == Message.MessageType.ENCRYPT
                                                && !latestMsg.conversation().latestMessage().isDecrypted() && latestMsg.isDecrypted()) {
                                            ImSdk.getInstance().getConversationStore().updateConversationLastMsg(latestMsg.conversation().conversationId(), latestMsg);
                                        }
                                    }
                                    // For backward pages, the oldest merged message is marked
                                    // earliest when the server has no more, or when it is a new
                                    // fetch-limit system message. That system message is then
                                    // taken out of the list.
                                    if (!isForward && !CollectionUtils.isEmpty(msgList)) {
                                        MessageImpl firstMsgLocal = (MessageImpl) msgList.get(0);
                                        if (!messageResult.mHasMore || CommercialMessageStorageUtils.isNewFetchLimitSystemMsg(firstMsgLocal)) {
                                            if (!isLocalFirst) {
                                                ImSdk.getInstance().getMessageStore().markEarliest(conversationId, firstMsgLocal, 1);
                                            }
                                            if (firstMsgLocal != null) {
                                                ImSdk.getInstance().getConversationStore().updateServerEarliestMsgTime(conversationId, firstMsgLocal.createdAt());
                                                ConvServerEarliestManager.setServerEarliestMsgTime(conversationId, firstMsgLocal.createdAt());
                                            }
                                        }
                                        CommercialMessageStorageUtils.removeFirstNewFetchListSystemMsg(msgList, conversationId);
                                    }
                                    // The local part is placed after the remote part for backward
                                    // fetches and before it for forward fetches. Example: 70
                                    // remote messages and 30 local ones, backward, gives the local
                                    // messages at index 70. Without position insert, the local
                                    // part is always appended.
                                    if (RuntimeFlags.isInsertByPositionEnabled()) {
                                        if (msgList != null) {
                                            messageResult.setMessageList(msgList);
                                            messageResult.addMessageList(!isForward ? msgList.size() : 0, resultList);
                                        } else {
                                            messageResult.setMessageList(resultList);
                                        }
                                    } else if (msgList != null) {
                                        messageResult.setMessageList(msgList);
                                        messageResult.appendMessageList(resultList);
                                    } else {
                                        messageResult.setMessageList(resultList);
                                    }
                                    // Passes the merged list to `PendingMessageHelper.markSynced`.
                                    PendingMessageHelper.markSynced(msgList);
                                    ImSdk.getInstance().getMessageStore();
                                    // When the anchor is a missed message, the newest message of a
                                    // non-empty backward page becomes the conversation's last
                                    // message. This happens if the conversation has none, if its
                                    // own last message is missed, or if the new one is later; for
                                    // example, 1000 against 900 updates it.
                                    if (MissedMessageHelper.isMissedMessage(currentAnchor) && !isForward && !((PaginationMessageObject) result2.data).isEmpty() && WukongFeatureManager.getInstance().isSupportTooLong2NotShowLastMsg()) {
                                        ConversationImpl conversationImpl = ImSdk.getInstance().getConversationStore().queryByCid(conversationId);
                                        ImSdk.getInstance().getMessageStore();
                                        MessageImpl lastMsg = MissedMessageHelper.findLastMessage(messageResult.mMessages);
                                        if (lastMsg != null && conversationImpl != null) {
                                            Message coLastMsg = conversationImpl.latestMessage();
                                            if (coLastMsg != null) {
                                                ImSdk.getInstance().getMessageStore();
                                                if (MissedMessageHelper.isMissedMessage(coLastMsg) || lastMsg.createdAt() > coLastMsg.createdAt()) {
                                                    ImSdk.getInstance().getConversationStore().updateLastMessage(conversationId, lastMsg);
                                                }
                                            } else {
                                                ImSdk.getInstance().getConversationStore().updateLastMessage(conversationId, lastMsg);
                                            }
                                        }
                                    }
                                }
                                // The miss mark is cleared only on the successful path. The
                                // timeout branch also reaches here, but the early empty-backward
                                // return does not.
                                if (isClearMissMark.get()) {
                                    ConvMissTracker.getInstance().clearMissMark(conversationId);
                                }
                            } else if (!result2.timeout) {
                                String rpcErrCode = result2.code;
                                boolean needComplete;
                                // `&&` binds tighter than `||`. Local fill applies either to code
                                // 130050 in local-first mode, or to code 130047 when its retry
                                // flag is on.
                                if (isLocalFirst && TextUtils.equals(rpcErrCode, "130050")
                                        || RuntimeFlags.isRetry130047Enabled() && TextUtils.equals(rpcErrCode, "130047")) {
                                    // Fill the page from local messages, ignoring gaps
                                    MessageImpl anchor = currentAnchor;
                                    if (anchor != null) {
                                        // Fills the rest of the page from local storage, ignoring
                                        // gaps. With a limit of 20 and 5 messages gathered, up to
                                        // 15 more are loaded; they are prepended for backward
                                        // fetches and appended for forward ones.
                                        int remaining = limit - resultList.size();
                                        if (remaining > 0) {
                                            List<MessageImpl> localList = ImSdk.getInstance().getMessageStore().loadLocalIgnoreGap(conversationId, anchor, remaining, isForward, true);
                                            if (!CollectionUtils.isEmpty(localList)) {
                                                LogManager.info("ListMessageV2", "completeDataFromLocalIgnoreGap, retList size=", localList.size());
                                                if (isForward) {
                                                    resultList.addAll(localList);
                                                } else {
                                                    resultList.addAll(0, localList);
                                                }
                                            }
                                        }
                                    }
                                    // Forces a success result below, even when the local fill
                                    // found nothing.
                                    needComplete = true;
                                } else {
                                    needComplete = false;
                                }
                                // With nothing gathered, and only when there is no anchor, the
                                // conversation's stored last message is returned as a one-message
                                // page. Otherwise the original failure stays.
                                if (resultList.isEmpty() && !needComplete) {
                                    if (currentAnchor == null) {
                                        ConversationImpl conversationImpl = ImSdk.getInstance().getConversationStore().queryByCid(conversationId);
                                        Message latestMessage = null;
                                        if (conversationImpl != null) {
                                            latestMessage = conversationImpl.mLastMessage;
                                        }
                                        if (latestMessage != null) {
                                            // The result is flipped to success so the caller
                                            // receives the local message instead of the error.
                                            result2.success = true;
                                            if (!latestMessage.isDecrypted()) {
                                                latestMessage.tryToDecryptSync();
                                            }
                                            resultList.add((MessageImpl) latestMessage);
                                            result2.data = PaginationMessageObject.createLocalResult(resultList);
                                            try {
                                                // A save failure is only logged; the page is still
                                                // returned.
                                                ImSdk.getInstance().getMessageStore().saveMessage(conversationId, (MessageImpl) latestMessage, false);
                                            } catch (WKException e) {
                                                rpcLogger.warn("[API] fill msg err");
                                            }
                                        }
                                    }
                                } else {
                                    // Any gathered local messages, or a forced completion, are
                                    // returned as a successful local result.
                                    result2.success = true;
                                    result2.data = PaginationMessageObject.createLocalResult(resultList);
                                }
                            }
                        } finally {
                            AuthLogger.stop(rpcLogger);
                        }
                        Map<String, String> mapextras = new HashMap<>();
                        mapextras.put("dataSource", "rpc");
                        span.end(mapextras);
                        return result2;
                    }

                    // Runs before the RPC. It either answers the callback from local data and
                    // returns without calling `rpcCallback`, or starts exactly one remote fetch
                    // that later reaches `onAfterRpc`.
                    @Override
                    public final void onExecuteRpc(Object params, Callback rpcCallback) {
                        LogManager.info("[TAG] Conv", "[IMTask] getMsgs execute" + conversationId);
                        List rset;
                        // A too-long conversation opened at its newest end skips local reading
                        // entirely. With RPC allowed, it also arms the miss-mark clear.
                        if (isTooLong && !isForward && cursorMessage == null) {
                            LogManager.info("[TAG] Conv", "[API] tooLong2MissConversation init query msg list, cid= " + conversationId);
                            rset = Collections.emptyList();
                            if (withRpc) {
                                isClearMissMark.set(true);
                            }
                        } else {
                            // Reads up to `limit` local messages next to the cursor in the
                            // requested direction.
                            rset = ImSdk.getInstance().getMessageStore().loadLocal(conversationId, (MessageImpl) cursorMessage, limit, isForward);
                        }
                        try {
                            // Diagnostic only: reports when the conversation's latest message is
                            // newer than the newest local one. The try block keeps any error here
                            // from stopping the fetch.
                            if (cursorMessage == null && !CollectionUtils.isEmpty(rset)) {
                                Message coversationLatestMsg = conversation.latestMessage();
                                Message lastMsg = (Message) rset.get(rset.size() - 1);
                                if (coversationLatestMsg != null && lastMsg != null && coversationLatestMsg.messageId() != lastMsg.messageId() && coversationLatestMsg.createdAt() > lastMsg.createdAt()) {
                                    LogManager.info("[TAG] Conv", "[API] last msg not match. coLastMsg=", coversationLatestMsg.messageId(), " lastMsg=", lastMsg.messageId());
                                    UrlReporter.report("last_msg_error", 1.0d);
                                }
                            }
                        } catch (Exception e) {
                            LogManager.info("[TAG] Conv", "[API] check last msg exception. " + e.toString());
                        }
                        // Fetch-limit system messages are pruned before any size or earliest check
                        // below.
                        CommercialMessageStorageUtils.removeFetchLimitSystemMsg(rset, isForward, conversationId, limit);
                        // Without RPC the answer comes only from local data, and the method
                        // returns.
                        if (!withRpc) {
                            if (isTooLong) {
                                LogManager.info("[TAG] Conv", "[API] tooLong2MissConversation query msg list with rpc false, callback null, cid= " + conversationId);
                                // Too-long conversations without RPC get a null success.
                                CallbackUtils.onSuccess(callback, null);
                            } else if (!isForward && cursorMessage == null && (rset == null || rset.isEmpty())) {
                                MessageImpl lastMessage;
                                ConversationImpl queryConversation = ImSdk.getInstance().getConversationStore().queryByCid(conversationId);
                                if (queryConversation == null) {
                                    lastMessage = null;
                                } else {
                                    lastMessage = (MessageImpl) queryConversation.latestMessage();
                                }
                                if (lastMessage != null) {
                                    if (MessageMultiDBManager.a().e()) {
                                        lastMessage.mFlag |= (4);
                                        lastMessage.mFlag |= (2);
                                        LogManager.info("[TAG] Conv", "[API] insert lastMessage double write, cid= " + conversationId);
                                    }
                                    if (!lastMessage.isDecrypted()) {
                                        lastMessage.tryToDecryptSync();
                                    }
                                    CallbackHelper.deliverResult(callback, PaginationMessageObject.createLocalResult(Collections.singletonList(lastMessage)));
                                    try {
                                        ImSdk.getInstance().getMessageStore().saveMessage(conversationId, lastMessage, false);
                                    } catch (WKException e2) {
                                        LogManager.error("[TAG] Conv", "[API] fill msg err");
                                    }
                                } else {
                                    CallbackHelper.deliverResult(callback, null);
                                }
                            } else {
                                // The local list is copied, so a null set becomes an empty page.
                                ArrayList localResult = new ArrayList();
                                if (rset != null) {
                                    localResult.addAll(rset);
                                }
                                if (directCallback && callback != null) {
                                    callback.onSuccess(PaginationMessageObject.createLocalResult(localResult));
                                } else {
                                    CallbackHelper.deliverResult(callback, PaginationMessageObject.createLocalResult(localResult));
                                }
                            }
                            return;
                        }
                        if (rset != null && !rset.isEmpty()) {
                            int size = rset.size();
                            MessageImpl first = (MessageImpl) rset.get(0);
                            long firstId = first == null ? 0L : first.messageId();
                            MessageImpl last = (MessageImpl) rset.get(size - 1);
                            LogManager.info("[TAG] Conv", "[API] Get msgs from local, sz=" + size + " 1st=" + firstId + " last=" + (last != null ? last.messageId() : 0L));
                            // A short backward page while connected asks the server for the rest.
                            // With a limit of 100 and 30 local messages, it fetches 70 older than
                            // the oldest local one.
                            if (!isForward && size < limit && WKManager.isConnected()) {
                                if (isLocalFirst) {
                                    // Local-first mode trusts the recorded server-earliest time:
                                    // if the oldest local message is at or before it, no older
                                    // messages exist.
                                    if (first != null && first.createdAt() <= ConvServerEarliestManager.getServerEarliestMsgTime(conversationId)) {
                                        CallbackUtils.onSuccess(callback, PaginationMessageObject.createLocalResult(new ArrayList(rset)));
                                        return;
                                    }
                                } else if (MessageImpl.isEarliest(first)) {
                                    CallbackUtils.onSuccess(callback, PaginationMessageObject.createLocalResult(new ArrayList(rset)));
                                    return;
                                }
                                limitCount.addAndGet(-size);
                                // The local part is kept in `resultList` for `onAfterRpc`, and the
                                // anchor moves to the oldest local message.
                                resultList.addAll(rset);
                                currentAnchor = first;
                                ImSdk.getInstance().getRemoteFetcher().fetchRemote(conversationId, currentAnchor, false, limit - size, rpcCallback);
                                return;
                            }
                            if (isForward && size < limit && WKManager.isConnected()) {
                                // A short forward page fetches newer messages unless its newest
                                // message is already the conversation's latest.
                                if (last == null || !last.equals(conversation.latestMessage())) {
                                    resultList.addAll(rset);
                                    currentAnchor = last;
                                    ImSdk.getInstance().getRemoteFetcher().fetchRemote(conversationId, currentAnchor, true, limit - size, rpcCallback);
                                    return;
                                }
                                CallbackUtils.onSuccess(callback, PaginationMessageObject.createLocalResult(new ArrayList(rset)));
                                return;
                            }
                            // Full pages, or any page while disconnected, are answered from local
                            // data alone.
                            CallbackUtils.onSuccess(callback, PaginationMessageObject.createLocalResult(new ArrayList(rset)));
                            return;
                        }
                        // With nothing local, a backward fetch stops early if the anchor is
                        // already at or before the earliest known point.
                        if (isLocalFirst) {
                            if (!isForward && currentAnchor != null && currentAnchor.createdAt() <= ConvServerEarliestManager.getServerEarliestMsgTime(conversationId)) {
                                CallbackUtils.onSuccess(callback, PaginationMessageObject.createLocalResult(new ArrayList()));
                                return;
                            }
                        } else if (!isForward && MessageImpl.isEarliest((MessageImpl) cursorMessage)) {
                            CallbackUtils.onSuccess(callback, PaginationMessageObject.createLocalResult(new ArrayList()));
                            return;
                        }
                        // Nothing local was usable, so a full page is requested from the server,
                        // anchored at the caller's cursor.
                        ImSdk.getInstance().getRemoteFetcher().fetchRemote(conversationId, currentAnchor, isForward, limit, rpcCallback);
                    }
                }).start();
            }
        } finally {
            // Stops the logger on every exit from this method, including the parameter and
            // callback checks.
            AuthLogger.stop(logger);
        }
    }

}
