/*
 * Resolves aggregation records into their messages while keeping the records' order. onExecuteRpc
 * attaches messages found in the local message cache and asks the server only for ids still
 * missing, or answers at once when none are missing. onAfterRpc merges the server messages into
 * the message cache, attaches them to their records and rebuilds the list in record order. When
 * the server returned nothing, it falls back to the locally found messages. Both methods fill the
 * message field of the shared records, and localMessages carries the local results from the first
 * method to the second.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 将聚合查询结果转成消息列表
 */

final class AggregationMessageTask extends AsyncRpcTask {

    final List<AggregationRecord> records;
    final Callback resultCallback;
    /**
     * Holds messages resolved without the server, in record order; onExecuteRpc fills it.
     */
    private final ArrayList<MessageImpl> localMessages = new ArrayList<MessageImpl>();

    AggregationMessageTask(Callback callback, Executor executor, List<AggregationRecord> records, Callback resultCallback) {
        super(callback, true, executor);
        this.records = records;
        this.resultCallback = resultCallback;
    }

    @Override
    public final Result2 onAfterRpc(Result2 result) {
        List<MessageImpl> messageList = (List) result.data;
        if (messageList != null) {
            // Server messages are grouped by conversation id for one bulk merge into the message
            // cache. A message with no conversation is left out of the merge, but it is still
            // indexed for ordering below.
            Map<String, List<MessageImpl>> cachedMap = new HashMap<String, List<MessageImpl>>();
            int msgSize = 0;
            for (MessageImpl item : messageList) {
                if (item == null) {
                    continue;
                }
                Conversation cvs = item.conversation();
                if (cvs == null) {
                    continue;
                }
                String cid = cvs.conversationId();
                List<MessageImpl> messageInDb = cachedMap.get(cid);
                //messageInDb为空，新建立一个
                if (messageInDb == null) {
                    messageInDb = new ArrayList<MessageImpl>();
                    //按照cid放置, 同一个cid的新消息必然是同一个列表
                    cachedMap.put(cid, messageInDb);
                }

                // Each merged message is given flag value 6.
                item.mFlag = 6;
                messageInDb.add(item);
                ++msgSize;
            }

            int ret = ImSdk.getInstance().messageCache().bulkMergeMessages(cachedMap);

            LogManager.info("ListMsgFromAggregationHelper", "bulkMergeMsg param size=" + msgSize + ",ret size=" + ret);

            //重排序
            Map<Long, MessageImpl> map = new HashMap<Long, MessageImpl>();
            // Messages are indexed by id so that records can be matched to them; when an id
            // repeats, the last message wins.
            for (MessageImpl message : messageList) {
                if (message == null) {
                    continue;
                }
                map.put(message.messageId(), message);
            }

            List<Long> lackMsgList = new ArrayList<Long>();
            List<MessageImpl> orderedMessageList = new ArrayList<MessageImpl>();

            // The walk follows records, not server messages, so the output keeps record order. A
            // record that already holds a message keeps it, others take the server message with
            // their mid, and mids found nowhere are logged and left out.
            for (AggregationRecord aggregationRecord : records) {
                if (aggregationRecord == null) {
                    continue;
                }
                if (aggregationRecord.message != null) {
                    orderedMessageList.add(aggregationRecord.message);
                } else {
                    MessageImpl tempMsg = map.get(aggregationRecord.mid);
                    if (tempMsg != null) {
                        aggregationRecord.message = tempMsg;
                        orderedMessageList.add(tempMsg);
                    } else {
                        lackMsgList.add(aggregationRecord.mid);
                    }
                }
            }

            if (!CollectionUtils.isEmpty((Collection) lackMsgList)) {
                LogManager.info("ListMsgFromAggregationHelper", "combineDataByOrder lackMsgList =" + lackMsgList);
            }

            result.data = orderedMessageList;
            LogManager.info("ListMsgFromAggregationHelper", "listMessageByAggregation rpc result success, rpc size="
                    + CollectionUtils.size((Collection) messageList) + ", final ret size="
                    + CollectionUtils.size((Collection) result.data));
        } else {
            // When server data is null, the result is only what the local cache supplied.
            result.data = localMessages;
            LogManager.info("ListMsgFromAggregationHelper", "listMessageByAggregation rpc result null, callback localList size="
                    + CollectionUtils.size((Collection) localMessages));
        }
        return result;
    }

    @Override
    public final void onExecuteRpc(Object o, Callback rpcCallback) {
        //将请求的消息列表转换为键值对

        Map<String, List<Long>> cidAndMidMap = new HashMap<String, List<Long>>();
        // Only records without an attached message need loading. Their mids are grouped by
        // conversation id so that each conversation is queried once.
        for (AggregationRecord request : records) {
            if (request != null && request.message == null) {
                List<Long> midList = cidAndMidMap.get(request.cid);
                if (midList == null) {
                    midList = new ArrayList<Long>();
                    cidAndMidMap.put(request.cid, midList);
                }
                midList.add(request.mid);
            }
        }

        LogManager.info("ListMsgFromAggregationHelper", "listMessageByAggregation localRequest cid size=" + MapUtils.size(cidAndMidMap));

        //从本地取出来的消息
        Map<Long, MessageImpl> map = new HashMap<Long, MessageImpl>();
        if (!cidAndMidMap.isEmpty()) {
            for (Map.Entry<String, List<Long>> entry : cidAndMidMap.entrySet()) {
                if (entry != null) {
                    MsgAggregationHelper.loadMessagesInto(entry.getKey(), entry.getValue(), map);
                }
            }
        }

        LogManager.info("ListMsgFromAggregationHelper", "listMessageByAggregation local result size=" + MapUtils.size(map));
        //本地不存在的消息
        List<Long> rpcRequestMidList = new ArrayList<Long>();
        // The second pass attaches each loaded message to its record and collects the mids the
        // cache lacked. Every record that now has a message adds it to localMessages, so that list
        // follows record order.
        for (AggregationRecord record : records) {
            if (record == null) {
                continue;
            }

            if (record.message == null) {
                MessageImpl localMessage = map.get(record.mid);
                if (localMessage != null) {
                    record.message = localMessage;
                } else {
                    rpcRequestMidList.add(Long.valueOf(record.mid));
                }
            }

            if (record.message != null) {
                localMessages.add(record.message);
            }
        }

        //从rpc请求回来
        LogManager.info("ListMsgFromAggregationHelper", "listMessageByAggregation rpcRequestMidList size=" + CollectionUtils.size((Collection) rpcRequestMidList));
        // When everything resolved locally, the result goes straight to resultCallback and no
        // server call is made.
        if (rpcRequestMidList.isEmpty()) {
            CallbackUtils.onSuccess(resultCallback, localMessages);
        } else {
            // Only the missing ids are requested from the server.
            ImSdk.getInstance().messageRpc().listMessages(rpcRequestMidList, rpcCallback);
        }
    }
}
