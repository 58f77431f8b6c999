/*
 * Receives batches of sync data for stream "3", turns each item into a pending change according to
 * its numeric type, and then applies those changes to the conversation and message caches in a
 * fixed order. The static filter registers each accepted type with the model class that onReceived
 * later casts to, and a lazily created singleton passes that filter to the superclass. onReceived
 * sorts a batch into local maps and lists first, then hides and clears conversations, notifies
 * listeners, and acks the batch according to the notifier's result. After the ack it still applies
 * recalls, shields, deletes, read, view, extension, tag, at-me and content updates. Read and view
 * changes that could not be applied locally are saved to MessageChangeStore and dispatched. The
 * only state kept across calls is the MemberVersionTracker fields and the last clear-all time
 * handed to ConvClearAllUnreadUtils.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.ConversationChangeModel;
import com.alibaba.wukong.idl.im.models.MessageChangeListModel;
import com.alibaba.wukong.idl.im.models.MessageChangeModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.idl.im.models.OpenIdExModel;
import com.alibaba.wukong.idl.im.models.ReceiverMessageStatusModel;
import com.alibaba.wukong.idl.im.models.SyncConversationDataModel;
import com.alibaba.wukong.idl.im.models.UpdateToViewAllModel;
import com.alibaba.wukong.idl.im.models.UpdateToViewByEntranceCidModel;
import com.alibaba.wukong.im.AtMeStatusObject;
import com.alibaba.wukong.im.ConvClearAllUnreadUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncData;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncPackageDataHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * IM消息sync数据包的处理者。
 */
public final class MessageSyncHandler extends SyncPackageDataHandler {

    /**
     * One filter shared by the whole class. The static block fills it when the class is
     * initialized, and the private constructor then hands it to the superclass, so the singleton
     * is always built with the complete type table.
     */
    private final static SyncDataHandler.TypeFilter typeFilter = new SyncDataHandler.TypeFilter();

    static {
        // The filter is tied to stream id "3". The type codes below are the same literals that
        // onReceived compares data.type against, so a type has to be added in both places to be
        // handled.
        typeFilter.setStreamId("3");

        // Type 1000 carries a full MessageModel. onReceived casts data.model to the class
        // registered here, so if this table and a cast disagree, the item fails with a
        // ClassCastException that the branch's catch logs and skips.
        typeFilter.addType(1000, MessageModel.class);

        // Types 1001, 1002, 1003, 1029, 1004, 1005, 1008, 1009 and 1015 all share
        // MessageChangeModel. onReceived tells them apart only by data.type and never by the
        // model's class.
        typeFilter.addType(1001, MessageChangeModel.class);

        typeFilter.addType(1002, MessageChangeModel.class);

        typeFilter.addType(1003, MessageChangeModel.class);

        typeFilter.addType(1029, MessageChangeModel.class);

        typeFilter.addType(1004, MessageChangeModel.class);

        typeFilter.addType(1005, MessageChangeModel.class);

        // Types 1007 and 1024 carry a MessageChangeListModel, a wrapper around a list of
        // MessageChangeModel entries that onReceived walks one by one.
        typeFilter.addType(1007, MessageChangeListModel.class);

        typeFilter.addType(1008, MessageChangeModel.class);

        typeFilter.addType(1009, MessageChangeModel.class);

        typeFilter.addType(1015, MessageChangeModel.class);

        typeFilter.addType(1024, MessageChangeListModel.class);

        // The branches for 1033 and 1034 check the model with instanceof before casting, so an
        // item of another class is silently skipped instead of being logged as an error.
        typeFilter.addType(1033, UpdateToViewAllModel.class);

        typeFilter.addType(1034, UpdateToViewByEntranceCidModel.class);

        // Types 1006, 1010 and 1011 are conversation-level changes. They clear, hide-and-clear or
        // hide a conversation by conversationId.
        typeFilter.addType(1006, ConversationChangeModel.class);

        typeFilter.addType(1010, ConversationChangeModel.class);

        typeFilter.addType(1011, ConversationChangeModel.class);

        // Type 1030 carries a whole conversation's data. ConversationDataParser expands it into
        // messages, and its unreadPoint is forwarded to the notifier.
        typeFilter.addType(1030, SyncConversationDataModel.class);
    }

    /**
     * Returns the object types held by the shared filter, which is the set of codes registered in
     * the static block above.
     */
    public static Collection<Integer> getSyncObjectTypes() {
        return typeFilter.getObjectTypes();
    }

    /**
     * Initialization-on-demand holder. The JVM initializes this class once, on the first
     * getInstance call, so concurrent first calls still receive the same single handler.
     */
    static final class InstanceHolder {
        private static final MessageSyncHandler instance = new MessageSyncHandler();

        private InstanceHolder() {}
    }

    public static MessageSyncHandler getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Private so that getInstance is the only way to obtain a handler. The shared, already
     * populated filter is passed to the superclass.
     */
    private MessageSyncHandler() {
        super(typeFilter);
    }

    /**
     * Processes one batch in two phases. The loop only casts each item and files it into per-type
     * buckets keyed by conversation id or message id, and each branch has its own try/catch, so
     * one malformed item is logged and skipped without losing the rest of the batch. After the
     * loop the buckets are applied in a fixed order. The ack is decided only by
     * MessageSyncNotifier.notifySync, and the cache updates that follow it run whether the ack
     * succeeded or failed. TraceLogManager.end runs in the finally block on every path.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public final void onReceived(List<SyncData> dataList, SyncAck ack) {
        SyncData data;
        // Holds the UpdateToViewAllModel with the greatest time seen in this batch, or null if
        // none was accepted. It is passed to the notifier as is.
        UpdateToViewAllModel lastUpdateToViewAllModel = null;
        // New messages grouped by conversation id for conversations that exist locally. Messages
        // for absent, parent or locally unsynced conversations go to absentNotifyMsgCol instead,
        // so the notifier can treat the two groups separately.
        Map<String, List<MessageImpl>> notifyMsgCol = new HashMap<String, List<MessageImpl>>();
        Map<String, List<MessageImpl>> absentNotifyMsgCol = new HashMap<String, List<MessageImpl>>();
        // Ids of every message converted from a type 1000 item. After notification they are used
        // to fetch stored type 1008 changes that arrived before these messages.
        List<Long> receiverMsgList = new ArrayList<Long>();
        // Unread point per conversation id from type 1030 items. A later item for the same cid
        // overwrites an earlier one.
        Map<String, Integer> unreadCountList = new HashMap<String, Integer>();
        // Keyed by openId, so when several messages in the batch carry the same openId, the last
        // one wins before OpenIdCache.update receives the values.
        Map<Long, OpenIdExModel> openIdExs = new HashMap<Long, OpenIdExModel>();
        // Conversations to hide after notification. A type 1000 message for a cid removes it
        // again, so the outcome depends on order: a hide followed by a message leaves the cid
        // visible, while a message followed by a hide keeps it hidden.
        Set<String> hideCids = new HashSet<String>();

        // These buckets stay null until their first matching item is seen. Each use below checks
        // for null and for empty before iterating.
        Map<String, List<Long>> deleteMsgsByCid = null;
        Map<String, List<Long>> shieldMsgsByCid = null;
        Map<String, List<Long>> receiverReadByCid = null;
        Map<String, List<Long>> receiverViewByCid = null;
        Map<Long, MessageChangeModel> viewMsgs = null;
        Map<Long, MessageChangeModel> receiverReadMsgsByMid = null;
        Map<String, List<Long>> recallMsgsByCid = null;
        Map<String, UpdateToViewByEntranceCidModel> viewByEntranceCid = null;

        List<MessageChangeModel> extensionChanges = null;
        List<MessageChangeModel> contentChanges = null;
        List<Pair<Integer, MessageChangeModel>> privateTagPairs = null;
        List<MessageChangeModel> senderMsgList = null;
        List<MessageChangeListModel> atMsgList = null;
        List<ConversationChangeModel> clearConvs = null;
        List<ConversationChangeModel> hideClearList = null;
        // Builds the per-batch log summary in the form "id(contentType)," for each new message,
        // for example "12(1),15,", where the second message has no content.
        StringBuilder msgSync = new StringBuilder();

        TraceLog logger = null;
        try {
            // Created inside the try so that the finally block can end it. Everything in this
            // method logs through this one trace.
            logger = TraceLogManager.begin("[TAG] SyncMsg", "im");
            logger.info("receive sync message info, server id:" + ack.getTag());
            // A null list is acked as successful right away with nothing processed. The finally
            // block still ends the trace.
            if (dataList == null) {
                logger.info("[SYNC] sync msg data is null");
                ack.success();
                return;
            }
            // Read once here and stamped onto every message bound for the notifier, through
            // setSyncPushType, just before notifySync.
            int pushType = ack.getPushType();
            final long uid = IMEnvironment.getInstance().getCurrentUid();
            long startTime = System.currentTimeMillis();
            // Null entries are skipped. Item types that no branch below matches are ignored
            // without logging.
            for (Iterator<SyncData> iterator = dataList.iterator(); iterator.hasNext(); ) {
                data = iterator.next();
                if (data == null) {
                    continue;
                }
                logger.info("data type:" + data.type);
                if (data.type == 1000) {
                    try {
                        // Besides the message itself, a new message can raise the conversation's
                        // stored server version and member version. Both updates are gathered into
                        // one map so that only one updateLocalExtrasByKeys call is made.
                        MessageModel model = (MessageModel) data.model;
                        String cid = model.baseMessage.conversationId;
                        ConversationImpl conv = IMServices.getInstance().getConversationCache().queryByCid(cid);
                        Map<String, String> localExtras = new HashMap<String, String>();
                        if (conv != null && model.baseMessage.convVersion != null) {
                            String serverVersionStr = conv.localExtras("serverVersion");
                            // The stored version is read back from a string extra, with 0 passed
                            // as the fallback. It is only ever raised: stored 5 and incoming 7
                            // writes "7", while incoming 5 or 4 writes nothing.
                            long currVersion = ParseUtils.toLong(serverVersionStr, 0L);
                            long newVersion = model.baseMessage.convVersion;
                            if (newVersion > currVersion) {
                                logger.info(StringUtils.getAppendString("[SYNC] update conv serverVersion. cid=", cid, " mid=",
                                        String.valueOf(ValueUtils.toLong(model.baseMessage.messageId)), " old=", String.valueOf(currVersion), " new=", String.valueOf(newVersion)));
                                localExtras.put("serverVersion", String.valueOf(newVersion));
                            }
                        }

                        if (conv != null && model.baseMessage.memberVersion != null) {
                            long serverMemberVersion = conv.getServerMemberVersion();
                            long newMemberVersion = ValueUtils.toLong(model.baseMessage.memberVersion);
                            // MemberVersionTracker.needUpdate decides whether the incoming member
                            // version replaces the stored one. The extra is written whenever it
                            // says yes, whether or not the log line below is printed.
                            if (MemberVersionTracker.needUpdate(serverMemberVersion, newMemberVersion)) {
                                // The static last* fields remember the previous cid and version
                                // pair. An identical cid/old/new triple repeated across messages
                                // or batches is therefore logged only once, although it is still
                                // written every time.
                                if (!TextUtils.equals(cid, MemberVersionTracker.lastCid) || serverMemberVersion != MemberVersionTracker.lastOldVersion || newMemberVersion != MemberVersionTracker.lastNewVersion) {
                                    MemberVersionTracker.lastCid = cid;
                                    MemberVersionTracker.lastOldVersion = serverMemberVersion;
                                    MemberVersionTracker.lastNewVersion = newMemberVersion;
                                    logger.info(StringUtils.getAppendString("[SYNC] GroupMember_MsgSync msg update conv serverMemberVersion. cid=", cid,
                                            " old=", String.valueOf(serverMemberVersion), " new=", String.valueOf(newMemberVersion)));
                                }
                                localExtras.put("serverMemberVersion", String.valueOf(newMemberVersion));
                            }
                        }

                        if (!localExtras.isEmpty()) {
                            // conv is non-null here, because both puts above require conv != null.
                            conv.updateLocalExtrasByKeys(localExtras);
                        }

                        // A null conversion adds nothing to either notify map and no id to
                        // receiverMsgList. The cid is still removed from hideCids and the item
                        // still appears in the log summary.
                        MessageImpl msg = MessageModelConverter.toMessage(model, uid, conv);
                        if (msg != null) {
                            receiverMsgList.add(msg.messageId());
                            // Messages for conversations that are absent, parent or locally
                            // unsynced go to the absent map. The log line marks which cids were
                            // routed that way.
                            if (ConversationImpl.isAbsentOrParent(conv) || ConversationImpl.isLocalUnsynced(conv)) {
                                logger.info("[SYNC] absent conv " + cid);
                                CollectionHelper.getOrCreateList(absentNotifyMsgCol, cid).add(msg);
                            } else {
                                CollectionHelper.getOrCreateList(notifyMsgCol, cid).add(msg);
                            }
                        }
                        // A message arriving for a cid cancels a hide requested earlier in this
                        // batch by a type 1011 item.
                        hideCids.remove(cid);
                        msgSync.append(model.baseMessage.messageId);
                        if (model.baseMessage.content != null) {
                            msgSync.append("(").append(model.baseMessage.content.contentType).append(")");
                        }
                        msgSync.append(",");

                        if (model.baseMessage.openIdEx != null) {
                            openIdExs.put(model.baseMessage.openIdEx.openId, model.baseMessage.openIdEx);
                        }

                        // Runs in its own try, so a failure here never discards the message
                        // already filed above. When openIdEx is null, the dereference throws and
                        // is only logged at info level.
                        try {
                            GroupNickManager.getInstance().fetchGroupNick(model.baseMessage.conversationId, ValueUtils.toLong(model.baseMessage.openIdEx.openId),
                                    ValueUtils.toInt(model.baseMessage.groupNickTag));
                        } catch (Exception e) {
                            logger.info("[SYNC] fetch group nick err " + e.getMessage());
                        }

                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                } else if (data.type == 1002) {
                    try {
                        // Deletes are only collected here. They are applied per conversation after
                        // notification, in the delete step near the end.
                        MessageChangeModel model = (MessageChangeModel) data.model;
                        long messageId = ValueUtils.toLong(model.messageId);
                        if (deleteMsgsByCid == null) {
                            deleteMsgsByCid = new HashMap<String, List<Long>>();
                        }

                        logger.info("[SYNC] del msg " + String.valueOf(messageId));
                        CollectionHelper.getOrCreateList(deleteMsgsByCid, model.conversationId).add(messageId);
                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                } else if (data.type == 1001) {
                    try {
                        MessageChangeModel model = (MessageChangeModel) data.model;
                        // shieldStatus 1 takes priority. recallStatus is examined only when the
                        // message is not shielded, so one item is never both shielded and
                        // recalled.
                        int shieldStatus = ValueUtils.toInt(model.shieldStatus);

                        if (shieldStatus == 1) {// 屏蔽
                            if (shieldMsgsByCid == null) {
                                shieldMsgsByCid = new HashMap<String, List<Long>>();
                            }

                            logger.info("[SYNC] shield msg " + String.valueOf(model.messageId));
                            String cid = model.conversationId;
                            // The id is collected for the shieldMessages call after notification.
                            // The converted message is also put into the notification list, so
                            // listeners see the shielded version.
                            CollectionHelper.getOrCreateList(shieldMsgsByCid, cid).add(model.messageId);

                            ConversationImpl conv = IMServices.getInstance().getConversationCache().queryByCid(cid);
                            // The message is notified only when the conversation is not absent or
                            // a parent. Unlike type 1000, such messages are not routed to the
                            // absent map; they are dropped from notification.
                            MessageImpl msg = MessageModelConverter.toMessage(model.messageModel, IMEnvironment.getInstance().getCurrentUid(), conv);
                            if (msg != null && !ConversationImpl.isAbsentOrParent(conv)) {
                                List<MessageImpl> notifyMsgList = CollectionHelper.getOrCreateList(notifyMsgCol, cid);
                                // Only the last list element is compared. With createdAt values
                                // [10, 30] and a shielded message at 20, it is inserted before 30,
                                // which gives [10, 20, 30]. A message at 40 is appended.
                                if (notifyMsgList.size() > 0) {
                                    MessageImpl lastMessageImpl = notifyMsgList.get(notifyMsgList.size() - 1);
                                    if (lastMessageImpl.createdAt() > msg.createdAt()) {
                                        notifyMsgList.add(notifyMsgList.size() - 1, msg);
                                    } else {
                                        notifyMsgList.add(msg);
                                    }
                                } else {
                                    notifyMsgList.add(msg);
                                }
                            }

                            // A shield change that carries an extension is also queued with the
                            // type 1003 extension updates, which are applied after notification.
                            if (model.extension != null) {
                                if (extensionChanges == null) {
                                    extensionChanges = new ArrayList<MessageChangeModel>();
                                }

                                extensionChanges.add(model);
                            }
                        } else {
                            // Recall handling follows the same steps as shield: the id is
                            // collected for recallMessages, the converted message is placed by the
                            // last-element createdAt comparison, and an attached extension is
                            // queued.
                            if (ValueUtils.toInt(model.recallStatus) == 1) {
                                if (recallMsgsByCid == null) {
                                    recallMsgsByCid = new HashMap<String, List<Long>>();
                                }

                                logger.info("[SYNC] recall msg " + String.valueOf(model.messageId));
                                String cid = model.conversationId;
                                CollectionHelper.getOrCreateList(recallMsgsByCid, cid).add(model.messageId);

                                ConversationImpl conv = IMServices.getInstance().getConversationCache().queryByCid(cid);
                                MessageImpl msg = MessageModelConverter.toMessage(model.messageModel, IMEnvironment.getInstance().getCurrentUid(), conv);
                                if (msg != null && !ConversationImpl.isAbsentOrParent(conv)) {
                                    List<MessageImpl> notifyMsgList = CollectionHelper.getOrCreateList(notifyMsgCol, cid);
                                    if (notifyMsgList.size() > 0) {
                                        MessageImpl lastMessageImpl = notifyMsgList.get(notifyMsgList.size() - 1);
                                        if (lastMessageImpl.createdAt() > msg.createdAt()) {
                                            notifyMsgList.add(notifyMsgList.size() - 1, msg);
                                        } else {
                                            notifyMsgList.add(msg);
                                        }
                                    } else {
                                        notifyMsgList.add(msg);
                                    }
                                }

                                if (model.extension != null) {
                                    if (extensionChanges == null) {
                                        extensionChanges = new ArrayList<MessageChangeModel>();
                                    }

                                    extensionChanges.add(model);
                                }
                            }
                        }
                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                } else if (data.type == 1004) {
                    try {
                        MessageChangeModel model = (MessageChangeModel) data.model;
                        logger.info("[SYNC] msg " + String.valueOf(model.messageId) + " private tag=" + model.privateTag);
                        // Types 1004, 1005 and 1009 share one list of (type, model) pairs. Their
                        // arrival order is kept, and each pair is applied later according to its
                        // type.
                        privateTagPairs = addPairedChange(logger, privateTagPairs, data.type, model);
                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                } else if (data.type == 1005) {
                    try {
                        privateTagPairs = addPairedChange(logger, privateTagPairs, data.type, (MessageChangeModel) data.model);
                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                } else if (data.type == 1009) {
                    try {
                        privateTagPairs = addPairedChange(logger, privateTagPairs, data.type, (MessageChangeModel) data.model);
                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                } else if (data.type == 1010) {
                    try {
                        // Any new messages for this cid gathered earlier in the batch are dropped
                        // from both notify maps, while messages that arrive later in the same
                        // batch are still notified. Only status 0 queues the hide-and-clear; any
                        // other status just drops the notifications.
                        ConversationChangeModel changeModel = (ConversationChangeModel) data.model;
                        logger.info("[SYNC] clear & hide conv " + changeModel.conversationId);
                        notifyMsgCol.remove(changeModel.conversationId);
                        absentNotifyMsgCol.remove(changeModel.conversationId);
                        int status = ValueUtils.toInt(changeModel.status);
                        if (status == 0) {
                            if (hideClearList == null) {
                                hideClearList = new ArrayList<>();
                            }
                            hideClearList.add(changeModel);
                        }
                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                } else if (data.type == 1006) {
                    try {
                        // Like type 1010, this drops earlier pending notifications for the cid,
                        // but it always queues the clear. The clear itself runs on the task
                        // executor after the loop.
                        ConversationChangeModel changeModel = (ConversationChangeModel) data.model;
                        logger.info("[SYNC] clear conv " + changeModel.conversationId);
                        notifyMsgCol.remove(changeModel.conversationId);
                        absentNotifyMsgCol.remove(changeModel.conversationId);
                        if (clearConvs == null) {
                            clearConvs = new ArrayList<>();
                        }
                        clearConvs.add(changeModel);
                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                } else if (data.type == 1011) {
                    try {
                        // Only status 0 requests a hide. A later type 1000 message for the same
                        // cid in this batch cancels it.
                        ConversationChangeModel model = (ConversationChangeModel) data.model;
                        logger.info("[SYNC] hide conv " + model.conversationId);
                        int status = ValueUtils.toInt(model.status);
                        if (status == 0) {
                            hideCids.add(model.conversationId);
                        }
                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                } else if (data.type == 1008) {
                    try {
                        // Sender-side status changes are gathered here. After notification, this
                        // list is also extended with stored type 1008 changes for the messages
                        // received in this batch.
                        MessageChangeModel model = (MessageChangeModel) data.model;
                        logger.info("[SYNC] msg " + model.messageId + " sender unread=" + (model.senderMessageStatus == null ? null : model.senderMessageStatus.unReadCount));
                        if (senderMsgList == null) {
                            senderMsgList = new ArrayList<>();
                        }
                        senderMsgList.add(model);
                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                } else if (data.type == 1007) {
                    try {
                        // The map is created before the list is inspected, so it can be non-null
                        // but empty. The later receiver-read step checks for empty as well as
                        // null.
                        if (receiverReadByCid == null) {
                            receiverReadByCid = new HashMap<String, List<Long>>();
                        }

                        MessageChangeListModel msgList = (MessageChangeListModel) data.model;
                        List<MessageChangeModel> dataList2 = msgList.messageChangeList;
                        if (dataList2 != null) {
                            for (MessageChangeModel model : dataList2) {
                                ReceiverMessageStatusModel receiverStatus = model.receiverMessageStatus;
                                if (receiverStatus != null) {
                                    logger.info("MESSAGE_RECEIVER_READ_TYPE cid:" + model.conversationId + ", mid:" + model.messageId + ", receiverStatus:" + receiverStatus.readStatus);
                                }

                                // Only entries whose readStatus equals READ are kept. They are
                                // recorded by cid for markReceiverRead and by message id for
                                // collectChanges, where a repeated id keeps the last model.
                                if (receiverStatus != null && ValueUtils.toInt(receiverStatus.readStatus) == Message.ReadStatus.READ.typeValue()) {
                                    CollectionHelper.getOrCreateList(receiverReadByCid, model.conversationId).add(ValueUtils.toLong(model.messageId));
                                    if (receiverReadMsgsByMid == null) {
                                        receiverReadMsgsByMid = new HashMap<Long, MessageChangeModel>();
                                    }
                                    receiverReadMsgsByMid.put(model.messageId, model);
                                }
                            }
                        }
                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                } else if (data.type == 1015) {
                    try {
                        // As with type 1007, the map may stay empty. Only VIEW status is recorded,
                        // by cid for markReceiverViewed and by id in viewMsgs for collectChanges.
                        if (receiverViewByCid == null) {
                            receiverViewByCid = new HashMap<String, List<Long>>();
                        }
                        MessageChangeModel model = (MessageChangeModel) data.model;
                        int status = ValueUtils.toInt(model.viewStatus);
                        logger.info("MESSAGE_RECEIVER_VIEW_TYPE cid:" + model.conversationId + ", mid:" + model.messageId + ", status:" + status);
                        if (status == MessageImpl.ViewStatus.VIEW.typeValue()) {
                            long messageId = ValueUtils.toLong(model.messageId);
                            CollectionHelper.getOrCreateList(receiverViewByCid, model.conversationId).add(messageId);
                            if (viewMsgs == null) {
                                viewMsgs = new HashMap<Long, MessageChangeModel>();
                            }
                            viewMsgs.put(model.messageId, model);
                        }
                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                } else if (data.type == 1003) {
                    try {
                        // Extension changes are applied after notification, and only to messages
                        // that are already in the local message cache.
                        if (extensionChanges == null) {
                            extensionChanges = new ArrayList<MessageChangeModel>();
                        }

                        extensionChanges.add((MessageChangeModel) data.model);
                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                } else if (data.type == 1029) {
                    try {
                        // Content changes are applied near the end by converting the embedded
                        // message model to new content.
                        if (contentChanges == null) {
                            contentChanges = new ArrayList<MessageChangeModel>();
                        }

                        contentChanges.add((MessageChangeModel) data.model);
                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                } else if (data.type == 1024) {
                    try {
                        // Whole list models are kept here. Their inner entries are unpacked only
                        // after notification, in the at-me step.
                        if (atMsgList == null) {
                            atMsgList = new ArrayList<>();
                        }
                        atMsgList.add((MessageChangeListModel) data.model);
                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                } else if (data.type == 1033) {
                    try {
                        // A continue inside this try skips only this item. When the switch is off,
                        // every type 1033 item is ignored and the notifier receives null.
                        if (!IMSwitches.isUpdateToViewAllEnabled()) {
                            continue;
                        }
                        if (!(data.model instanceof UpdateToViewAllModel)) {
                            continue;
                        }
                        // Only a strictly newer time replaces the held model. For times 100, 90,
                        // 120 the values 100 and then 120 are accepted and each is passed to
                        // updateLastClearAllTime, while 90 and any repeat of 120 are skipped.
                        UpdateToViewAllModel viewAllModel = (UpdateToViewAllModel) data.model;
                        // 只保留时间最新的一条
                        if (lastUpdateToViewAllModel != null
                                && ValueUtils.toLong(lastUpdateToViewAllModel.time) >= ValueUtils.toLong(viewAllModel.time)) {
                            continue;
                        }
                        lastUpdateToViewAllModel = viewAllModel;
                        ConvClearAllUnreadUtils.updateLastClearAllTime(ValueUtils.toLong(viewAllModel.time));
                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                } else if (data.type == 1030) {
                    try {
                        logger.info("type:1030");

                        if (!(data.model instanceof SyncConversationDataModel)) {
                            continue;
                        }
                        new ConversationDataParser();
                        SyncConversationDataModel conversationData = (SyncConversationDataModel) data.model;
                        String tempCid = conversationData.cid;
                        ConversationImpl conv = IMServices.getInstance().getConversationCache().queryByCid(tempCid);
                        // The parsed messages are routed the same way as type 1000 messages.
                        // Unlike type 1000, this item neither cancels a pending hide nor records
                        // ids for the later type 1008 lookup.
                        List<MessageImpl> msgList2 = ConversationDataParser.parseMessages(conversationData, conv);
                        if (ConversationImpl.isAbsentOrParent(conv) || ConversationImpl.isLocalUnsynced(conv)) {
                            logger.info("[SYNC] absent conv=" + tempCid);
                            CollectionHelper.getOrCreateList(absentNotifyMsgCol, tempCid).addAll(msgList2);
                        } else {
                            CollectionHelper.getOrCreateList(notifyMsgCol, tempCid).addAll(msgList2);
                        }
                        unreadCountList.put(tempCid, conversationData.unreadPoint);
                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                } else if (data.type == 1034) {
                    try {
                        if (!(data.model instanceof UpdateToViewByEntranceCidModel)) {
                            continue;
                        }
                        // Keeps one model per entranceCid, and only a strictly newer time replaces
                        // it. For times 50 then 50 the first stays; for 50 then 60 the second
                        // wins.
                        UpdateToViewByEntranceCidModel lastEntranceCidModel = (UpdateToViewByEntranceCidModel) data.model;
                        if (viewByEntranceCid == null) {
                            viewByEntranceCid = new HashMap<>();
                        }
                        UpdateToViewByEntranceCidModel exitEntranceCidModel = viewByEntranceCid.get(lastEntranceCidModel.entranceCid);
                        if (exitEntranceCidModel != null) {
                            long exitTime = ValueUtils.toLong(exitEntranceCidModel.time);
                            long lastTime = ValueUtils.toLong(lastEntranceCidModel.time);
                            if (exitTime < lastTime) {
                                viewByEntranceCid.put(lastEntranceCidModel.entranceCid, lastEntranceCidModel);
                            }
                        } else {
                            viewByEntranceCid.put(lastEntranceCidModel.entranceCid, lastEntranceCidModel);
                        }
                    } catch (Exception e) {
                        logger.error("[SYNC] sync msg err, exception =" + Log.getStackTraceString(e) + " model type=" + data.type);
                    }
                }
            }

            String msg = msgSync.toString();
            // The summary is logged only when at least one type 1000 item reached the append step,
            // since only that branch writes to msgSync.
            if (!TextUtils.isEmpty(msg)) {
                logger.info("[SYNC] sync data deserialization completed, cost=" + (System.currentTimeMillis() - startTime) + ", sync msg=" + msg + ", server id:" + ack.getTag());
            }

            // Hide-and-clear runs before notification and synchronously. Messages are cleared up
            // to the item's modifyTime only if hideConversations reports success, and applyClearBy
            // is then called with deleteTarget true.
            if (hideClearList != null && !hideClearList.isEmpty()) {
                //隐藏并清除
                for (ConversationChangeModel model : hideClearList) {
                    if (IMServices.getInstance().getConversationCache().hideConversations(model.conversationId)) {
                        IMServices.getInstance().getMessageCache().clearMessagesBefore(model.conversationId, ValueUtils.toLong(model.modifyTime));
                        applyClearBy(model, true);
                    } else {
                        logger.info("[SYNC] hideClearList hideConversations fail, cid = " + model.conversationId);
                    }
                }
            }
            if (clearConvs != null && !clearConvs.isEmpty()) {
                //清除
                final List<ConversationChangeModel> clearConvList = clearConvs;
                // Plain clears run on the environment's task executor, so they may complete after
                // the ack and the steps below. Each clear is followed by applyClearBy with
                // deleteTarget false.
                RpcTask task = new RpcTask(null, false, IMEnvironment.getInstance().getTaskExecutor()) {
                    @Override
                    public void onExecuteRpc(Object req, Callback callback) {
                        for (ConversationChangeModel model : clearConvList) {
                            IMServices.getInstance().getMessageCache().clearMessagesBefore(model.conversationId, 0);
                            applyClearBy(model, false);
                        }
                    }
                };
                task.start();
            }

            // 同步notify可能的重新掉线情况
            MessageListener.DataType dataType = MessageListener.DataType.SYNC;
            // Chooses the listener data type from the ack. When getReconnectType is 1 the result
            // is RECONNECT_XPN or RECONNECT; otherwise it is SYNC_XPN or SYNC. In both cases
            // getXpnState 1 selects the XPN variant.
            if (ack.getReconnectType() == 1) {
                if (ack.getXpnState() == 1) {
                    dataType = MessageListener.DataType.RECONNECT_XPN;
                } else {
                    dataType = MessageListener.DataType.RECONNECT;
                }
            } else {
                if (ack.getXpnState() == 1) {
                    dataType = MessageListener.DataType.SYNC_XPN;
                }
            }

            // Both maps are stamped before notifySync so that listeners can read syncPushType from
            // each message's memory cache.
            setSyncPushType(notifyMsgCol, pushType);
            setSyncPushType(absentNotifyMsgCol, pushType);
            // The notifier's boolean alone decides success or failure of the ack. A failure also
            // commits an alarm, but processing continues with the steps below either way.
            if (MessageSyncNotifier.notifySync(notifyMsgCol, absentNotifyMsgCol, receiverReadByCid, receiverViewByCid, unreadCountList, dataType, lastUpdateToViewAllModel, viewByEntranceCid)) {
                logger.info("[SYNC] msg ack success, server id:" + ack.getTag());
                ack.success();
            } else {
                logger.info("[SYNC] msg ack fail, server id:" + ack.getTag());
                ack.failed("msg fail");
                AlarmMonitor.commitFail("SyncMsg", "101007", "");
            }
            // Pending hides run only after notification. When hideConversations succeeds, the cids
            // that the conversation cache reports as invalid or absent also have their messages
            // cleared.
            if (!hideCids.isEmpty() && IMServices.getInstance().getConversationCache().hideConversations(hideCids.toArray(new String[]{}))) {
                List<String> hideAbsentList = IMServices.getInstance().getConversationCache().getInvalidOrAbsentCidList(hideCids.toArray(new String[]{}));
                if (hideAbsentList != null && !hideAbsentList.isEmpty()) {
                    for (String cid : hideAbsentList) {
                        IMServices.getInstance().getMessageCache().clearConversation(cid);
                    }
                }
            }

            // 消息撤回
            if (recallMsgsByCid != null && !recallMsgsByCid.isEmpty()) {
                // Recalls, shields and deletes are applied per conversation, in that order, after
                // listeners have been notified. The raw List cast matches the rawtypes suppression
                // on this method.
                for (Map.Entry<String, List<Long>> entry : recallMsgsByCid.entrySet()) {
                    IMServices.getInstance().getMessageCache().recallMessages(entry.getKey(), (List)entry.getValue());
                }
            }

            // 消息屏蔽
            if (shieldMsgsByCid != null && !shieldMsgsByCid.isEmpty()) {
                // Shielded ids were gathered only from type 1001 items with shieldStatus 1.
                for (Map.Entry<String, List<Long>> entry : shieldMsgsByCid.entrySet()) {
                    IMServices.getInstance().getMessageCache().shieldMessages(entry.getKey(), (List)entry.getValue());
                }
            }

            // 消息删除
            if (deleteMsgsByCid != null && !deleteMsgsByCid.isEmpty()) {
                // Deleted ids come from type 1002 items, grouped by the conversationId of each
                // change.
                for (Map.Entry<String, List<Long>> entry : deleteMsgsByCid.entrySet()) {
                    IMServices.getInstance().getMessageCache().deleteMessages(entry.getKey(), (List)entry.getValue());
                }
            }

            UnreadFixManager.Holder.getInstance();

            // Type 1008 changes stored earlier for messages that arrive in this batch are merged
            // into senderMsgList so they are applied below. They are then removed from the store
            // and dispatched with mode 1.
            if (!CollectionHelper.isEmpty(receiverMsgList)) {
                List<MessageChangeModel> mMessageChangeModelList
                        = (MessageChangeStore.queryChanges(receiverMsgList, 1008));
                if (!CollectionHelper.isEmpty(mMessageChangeModelList)) {
                    senderMsgList = (senderMsgList == null ? new ArrayList<MessageChangeModel>() : senderMsgList);
                    senderMsgList.addAll(mMessageChangeModelList);
                    MessageChangeStore.removeChanges(1008, mMessageChangeModelList);

                    MessageChangeDispatcher.Holder.getInstance();
                    MessageChangeDispatcher.dispatch(1008, 1, mMessageChangeModelList);
                }
            }

            // 最近发送已读消息列表
            List<MessageChangeModel> senderReadList = null;
            // The cache is updated only when the incoming unread count is lower than the local
            // one: local 3 and incoming 1 updates, while local 1 and incoming 3 is skipped.
            // Changes without senderMessageStatus are ignored.
            if (senderMsgList != null && !senderMsgList.isEmpty()) {
                logger.info("[SYNC] msg update sender unread receiver count");
                senderReadList = new ArrayList<>();
                for (MessageChangeModel model : senderMsgList) {
                    if (model.senderMessageStatus != null) {
                        logger.info("msg sender read list mid:" + model.messageId);
                        MessageImpl message = IMServices.getInstance().getMessageCache().getMessage(model.conversationId, model.messageId);
                        int unreadCount = ValueUtils.toInt(model.senderMessageStatus.unReadCount);
                        int totalCount = ValueUtils.toInt(model.senderMessageStatus.totalCount);
                        if (message != null) {
                            if (message.unReadCount() > unreadCount) {
                                if (!IMServices.getInstance().getMessageCache().updateUnreadCount(model.conversationId, message, unreadCount, totalCount)) {
                                    logger.error("[SYNC] msg update unread receiver count fail mid:" + message.messageId());
                                }
                            }
                        } else if (!TextUtils.isEmpty(model.uuid)) {
                            MessageImpl lm = IMServices.getInstance().getMessageCache().getMessageByUuid(model.conversationId, IMEnvironment.getInstance().getCurrentUid(), model.uuid);
                            if (lm != null) {
                                if (IMServices.getInstance().getMessageCache().updateUnreadCountByLocalId(model.conversationId, lm, unreadCount, totalCount)) {
                                    LogHelper.appendLog(logger, "[SYNC] updateUnreadCountByLocalId cid=", model.conversationId, " mid= ", lm.messageId(),
                                            " unread receiver count=", unreadCount, " total count=", totalCount);
                                    IMServices.getInstance().getConversationCache().updateConversationLastMsg(model.conversationId, lm);
                                } else {
                                    logger.error("[SYNC] msg update unread receiver count fail mid:" + lm.messageId());
                                }
                            } else {
                                // Changes that match no local message are kept in senderReadList.
                                // They are saved under type 1008 below, so they can be applied
                                // when the message arrives in a later batch.
                                logger.error("[SYNC] msg update unread receiver, add event db, mid:" + model.messageId);
                                senderReadList.add(model);
                            }
                        } else {
                            logger.error("[SYNC] msg update unread receiver, add event db, mid:" + model.messageId);
                            senderReadList.add(model);
                        }
                    }
                }
            }

            // 接收方已读
            ArrayList<Long> mMessMD5ChangeList = null;
            // markReceiverRead receives the list created here. That list is later passed, together
            // with receiverReadMsgsByMid, to UnreadFixManager.collectChanges, and it stays null
            // when no read receipts arrived.
            if (receiverReadByCid != null && !receiverReadByCid.isEmpty()) {
                mMessMD5ChangeList = new ArrayList<>();
                for (Map.Entry<String, List<Long>> entry : receiverReadByCid.entrySet()) {
                    IMServices.getInstance().getMessageCache().markReceiverRead(entry.getKey(), (List)entry.getValue(), mMessMD5ChangeList);
                }
            }

            // This queue holds both type 1003 items and the extensions attached to shield or
            // recall changes. A change whose message is not in the local cache is only logged.
            if (extensionChanges != null && !extensionChanges.isEmpty()) {
                for (MessageChangeModel model : extensionChanges) {
                    MessageImpl message = IMServices.getInstance().getMessageCache().getMessage(model.conversationId, model.messageId);
                    if (message != null) {
                        IMServices.getInstance().getMessageCache().updateExtension(model.conversationId, message, model.extension, model.version);
                    } else {
                        logger.error("[SYNC] msg ext, update extension local message null:" + model.messageId);
                    }
                }
            }

            // Pairs are applied in arrival order, so when several arrive for one message, the
            // later one writes last. Pairs whose message is not cached are skipped, and type 1005
            // is written only when PrivateExtensionUtils.isSame reports a difference.
            if (!CollectionHelper.isEmpty(privateTagPairs)) {
                for (Pair<Integer, MessageChangeModel> pair : privateTagPairs) {
                    MessageChangeModel changeModel = pair.second;
                    if (changeModel != null) {
                        MessageImpl message = IMServices.getInstance().getMessageCache().getMessage(changeModel.conversationId, changeModel.messageId);
                        if (message != null) {
                            switch (pair.first) {
                                case 1004:
                                    IMServices.getInstance().getMessageCache().updatePrivateTag(changeModel.conversationId, message, ValueUtils.toLong(changeModel.privateTag));
                                    break;
                                case 1005:
                                    if (!PrivateExtensionUtils.isSame(message, changeModel.privateExtension)) {
                                        IMServices.getInstance().getMessageCache().updatePrivateExtension(changeModel.conversationId, message, changeModel.privateExtension);
                                    }
                                    break;
                                case 1009:
                                    IMServices.getInstance().getMessageCache().updatePrivateTagAndExtension(changeModel.conversationId, message, ValueUtils.toLong(changeModel.privateTag), changeModel.privateExtension);
                                    break;
                            }
                        }
                    }
                }
            }

            // Called on every batch that gets this far, even when the map is empty.
            OpenIdCache.update(openIdExs.values());

            // 接收方浏览
            ArrayList<Long> mReceiverReadMsgs = null;
            // markReceiverViewed receives the list created here. It is passed later with viewMsgs
            // to collectChanges, and it stays null when no view changes arrived.
            if (receiverViewByCid != null && !receiverViewByCid.isEmpty()) {
                mReceiverReadMsgs = new ArrayList<Long>();
                for (Map.Entry<String, List<Long>> entry : receiverViewByCid.entrySet()) {
                    IMServices.getInstance().getMessageCache().markReceiverViewed(entry.getKey(), (List)entry.getValue(), mReceiverReadMsgs);
                }
            }

            // 收到的@消息
            if (atMsgList != null && !atMsgList.isEmpty()) {
                // Null list models, null inner lists, null entries and entries without atMeStatus
                // are skipped. Each remaining entry updates at-me state using the conversation id,
                // message id and uuid.
                for (MessageChangeListModel mChangeListModel : atMsgList) {
                    if (mChangeListModel != null && mChangeListModel.messageChangeList != null) {
                        for (MessageChangeModel mChangeModel : mChangeListModel.messageChangeList) {
                            if (mChangeModel == null || mChangeModel.atMeStatus == null) {
                                continue;
                            }
                            List<AtMeStatusObject> atObjects = AtMeStatusObject.fromIdlList(mChangeModel.atMeStatus);
                            IMServices.getInstance().getMessageCache().updateAtMeStatus(mChangeModel.conversationId, mChangeModel.messageId, mChangeModel.uuid, atObjects);
                        }
                    }
                }
            }

            // 消息内容变更
            if (contentChanges != null && !contentChanges.isEmpty()) {
                // The new content is built from the change's embedded base message. The update is
                // skipped when conversion returns null, and the cached message looked up by id is
                // passed as is.
                for (MessageChangeModel model : contentChanges) {
                    if (model == null || model.messageModel == null) {
                        continue;
                    }
                    MessageImpl message = IMServices.getInstance().getMessageCache().getMessage(model.conversationId, model.messageId);
                    MessageContent content = MessageModelConverter.toContent(model.messageModel.baseMessage, model.conversationId);
                    if (content != null) {
                        IMServices.getInstance().getMessageCache().updateContent(model.conversationId, message, content, true);
                    }
                }
            }

            UnreadFixManager.Holder.getInstance();
            LogHelper.log("SyncUnreadFixManagerV2", "addMsgReadList");

            // 发送已读列表
            Map<Integer, List<MessageChangeModel>> changeModels = new HashMap<>();
            // Collects the changes to save, keyed by type: 1008 for sender changes with no local
            // message, 1007 for receiver reads, and 1015 for views. A type is added only when its
            // list is non-empty.
            int senderCount = 0;
            if (!CollectionHelper.isEmpty(senderReadList)) {
                changeModels.put(1008, senderReadList);
                senderCount = senderReadList.size();
            }

            // 接收已读列表
            int receiverCount = 0;
            // Called even when both arguments are null, which happens when no type 1007 READ
            // entries arrived in this batch.
            List<MessageChangeModel> mReceiverReadMsgList = UnreadFixManager.collectChanges(receiverReadMsgsByMid, mMessMD5ChangeList);
            if (!CollectionHelper.isEmpty(mReceiverReadMsgList)) {
                changeModels.put(1007, mReceiverReadMsgList);
                receiverCount = mReceiverReadMsgList.size();
            }

            // 接收浏览列表
            List<MessageChangeModel> mViewReadList = UnreadFixManager.collectChanges(viewMsgs, mReceiverReadMsgs);
            int viewCount = 0;
            if (!CollectionHelper.isEmpty(mViewReadList)) {
                changeModels.put(1015, mViewReadList);
                viewCount = mViewReadList.size();
            }

            // The counts are logged only when at least one of the three lists is non-empty.
            if (senderCount > 0 || receiverCount > 0 || viewCount > 0) {
                LogHelper.log("SyncUnreadFixManagerV2", "senderCount:", senderCount, ", receiverCount:", receiverCount, ", viewCount:", viewCount);
            }

            // 提交所有的消息变动
            if (MessageChangeStore.saveChanges(changeModels)) {
                // 发送方已读变更
                MessageChangeDispatcher.Holder.getInstance();
                // Reached only when saveChanges returns true. The three lists are dispatched with
                // mode 0, including lists that are null or were left out of changeModels.
                MessageChangeDispatcher.dispatch(1008, 0, senderReadList);
                // 接收方已读变更
                MessageChangeDispatcher.Holder.getInstance();
                MessageChangeDispatcher.dispatch(1007, 0, mReceiverReadMsgList);
                // 接收浏览变更
                MessageChangeDispatcher.Holder.getInstance();
                MessageChangeDispatcher.dispatch(1015, 0, mViewReadList);
            }
        } finally {
            // Ends the trace on every exit: the early return for a null list, a normal finish, or
            // an exception escaping the per-item catches.
            TraceLogManager.end(logger);
        }
    }

    // 设置消息的syncPushType内存缓存
    private static void setSyncPushType(Map<String, List<MessageImpl>> map, int pushType) {
        // Empty maps return at once. Otherwise every non-null message in every non-null list gets
        // the same pushType under the "syncPushType" memory-cache key.
        if (map.size() == 0) {
            return;
        }

        for (List<MessageImpl> collection : map.values()) {
            if (collection != null) {
                for (MessageImpl message : collection) {
                    if (message != null) {
                        message.putMemoryCache("syncPushType", pushType);
                    }
                }
            }
        }
    }

    /**
     * Creates the list on first use and returns it, so callers must assign the result back.
     * Keeping the type with each model lets the later switch pick the matching cache update.
     */
    private static List<Pair<Integer, MessageChangeModel>> addPairedChange(TraceLog logger, List<Pair<Integer, MessageChangeModel>> pairs, int type, MessageChangeModel messageChangeModel) {
        logger.info("[SYNC] msg isDealWithMsgSyncDataBySort type=" + String.valueOf(type));
        if (pairs == null) {
            pairs = new ArrayList<>();
        }

        pairs.add(new Pair<Integer, MessageChangeModel>(type, messageChangeModel));
        return pairs;
    }

    private static void applyClearBy(ConversationChangeModel model, boolean deleteTarget) {
        // Does nothing unless the change's bizExtension has a "clearBy" entry.
        if (model.bizExtension == null || !model.bizExtension.containsKey("clearBy")) {
            return;
        }
        ConversationImpl conv = IMServices.getInstance().getConversationCache().queryByCid(model.conversationId);
        long clearBy = ValueUtils.parseLong(model.bizExtension.get("clearBy"));
        // Compares the parsed "clearBy" value with the current user id. Only burn conversations
        // are handed to BurnChatHelper, with deleteTarget true from the hide-and-clear path and
        // false from a plain clear.
        boolean isSelfDelete = clearBy == IMEnvironment.getInstance().getCurrentUid();
        if (conv != null && conv.isBurn()) {
            BurnChatHelper.onConversationCleared(conv, isSelfDelete, deleteTarget);
        }
    }
}
