/*
 * Lists one page of an aggregation's records by combining a local database page with a server
 * fetch for the remainder. onExecuteRpc reads the page from MsgAggregationDao and keeps only its
 * contiguous run. It then either answers from local data alone, or stores what it kept in
 * localRecords and border and asks the server for the shortfall. onAfterRpc merges the server
 * records into the aggregation database relative to border, pushes their messages into the message
 * cache and joins them to the local records in query direction. onAfterRpc reads two fields that
 * only onExecuteRpc fills.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.idl.im.client.MessageAggregationService;
import com.alibaba.wukong.idl.im.models.ListMessagesByEntranceCidRequest;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 一次listMsgAggregationInner的过程
 */

public final class AggregationListTask extends AsyncRpcTask {


    final String aggregationId;
    final Message cursorMessage;

    /**
     * 查询条件，边界记录，本地记录
     */
    private AggregationRecord border = null;
    /**
     * These are the local records kept for this page, and onAfterRpc starts its result from a copy
     * of them.
     */
    private final ArrayList<AggregationRecord> localRecords = new ArrayList<AggregationRecord>();
    final boolean forward;
    final int count;
    final Callback resultCallback;

    public AggregationListTask(Callback callback, Executor executor, String aggregationId, Message cursorMessage, boolean isForward,
            int count, Callback resultCallback) {
        super(callback, true, executor);
        this.aggregationId = aggregationId;
        this.cursorMessage = cursorMessage;
        this.forward = isForward;
        this.count = count;
        this.resultCallback = resultCallback;
    }

    @Override
    public final Result2 onAfterRpc(Result2 result) {
        // Starting from the local records means that a server call with no data still yields
        // whatever was found locally.
        List<AggregationRecord> finalRet = new ArrayList<AggregationRecord>(localRecords);

        if (result.success && result.data != null) {
            //有rpc返回，与本地记录合并
            ListResult listResult = (ListResult) result.data;
            List<AggregationRecord> rpcRet = listResult.records;
            ImSdk.getInstance().aggregationDatabase();
            // bulkMergeRecords sorts rpcRet in place and writes it relative to border. It returns
            // only the records new to this page, with border removed, and those are the ones
            // merged below.
            List<AggregationRecord> completeList = MsgAggregationDatabase.bulkMergeRecords(aggregationId,
                    border, rpcRet, forward);
            //将补集的消息同步到消息缓存中
            LogManager.info("ListMsgFromAggregationHelper", "listMsgAggregationInner from rpc result size=" + CollectionUtils.size((Collection) rpcRet) + ",addList=",
                    Integer.valueOf(CollectionUtils.size((Collection) completeList)));
            if (!CollectionUtils.isEmpty((Collection) completeList)) {
                //将消息本地缓存
                int counts = 0;
                //建立cid相关列表
                Map<String, List<MessageImpl>> cachedMap = new HashMap<String, List<MessageImpl>>();
                for (AggregationRecord record : completeList) {
                    if (record == null || record.message == null) {
                        continue;
                    }

                    List<MessageImpl> messageInDb = cachedMap.get(record.cid);
                    //messageInDb为空，新建立一个
                    if (messageInDb == null) {
                        messageInDb = new ArrayList<MessageImpl>();
                        //按照cid放置, 同一个cid的新消息必然是同一个列表
                        cachedMap.put(record.cid, messageInDb);
                    }

                    // Every message merged into the cache is first given flag value 6.
                    record.message.mFlag = 6;
                    messageInDb.add(record.message);
                    ++counts;
                }

                int ret = ImSdk.getInstance()
                        .messageCache()
                        .bulkMergeMessages(cachedMap);
                LogManager.info("ListMsgFromAggregationHelper", "bulkMergeMsgByMsgAggregation param size=" + counts + ",ret size=" + ret);
                //按查询方向拼接到本地记录前后
                if (forward) {
                    // Forward results go after the local records and backward ones before them.
                    // With local [a, b] and merged [c, d], forward gives [a, b, c, d] and backward
                    // gives [c, d, a, b].
                    finalRet.addAll(completeList);
                } else {
                    finalRet.addAll(0, completeList);
                }
            }
        }

        //rpc没有返回结果时，用本地记录构造结果
        if (result.data == null) {
            // With no server data, the result is built from the local records only.
            result.data = ListResult.create(finalRet);
            LogManager.info("ListMsgFromAggregationHelper", "listMsgAggregationInner from rpc result is null, create local result, finalRes size=" + finalRet.size());
        } else {
            ((ListResult) result.data).records = finalRet;
            LogManager.info("ListMsgFromAggregationHelper", "listMsgAggregationInner from rpc success, finalRes size=" + finalRet.size());
        }

        return result;
    }

    @Override
    public final void onExecuteRpc(Object o, Callback rpcCallback) {
        LogManager.info("ListMsgFromAggregationHelper", "listMsgAggregationInner onExecuteRpc，" +
                "aggregationId" + aggregationId + ",cursorMessage=" + (cursorMessage == null ? "null" : cursorMessage.messageId())
                + ",isForward=" + forward + ",count=" + count);
        ImSdk.getInstance().aggregationDatabase();
        List<AggregationRecord> localRet = MsgAggregationDao.queryPage(aggregationId,
                cursorMessage, count, forward);
        LogManager.info("MsgAggregationCache", "query db aggregationId=" + aggregationId + ",ret" + CollectionUtils.size((Collection) localRet)
                + ",cursor=" + (cursorMessage != null ? cursorMessage.messageId() : "null")
                + ",count=" + count + ",isForward=" + forward + ",includeCursorfalse");
        //截取查询出来的连续数据,从forward方向，到达第一个逆向Gap节点停止，从非forward方向，到达第一个正向Gap节点停止
        localRet = MsgAggregationHelper.takeContiguous(localRet, forward);


        //数据全都从本地来
        if (localRet.size() >= count) {
            LogManager.info("ListMsgFromAggregationHelper", "listMsgAggregationInner get data all from local");
            // When there are enough contiguous local records to fill the page, the result goes
            // straight to resultCallback and rpcCallback is never used.
            CallbackUtils.onSuccess(resultCallback, ListResult.create(localRet));
            return;
        }

        // The cursor stays 0 for a forward query that has neither local records nor a cursor
        // message.
        long queryCursor = 0L;
        //本地返回为空，服务端拉取的游标等于Message的游标
        if (CollectionUtils.isEmpty((Collection) localRet)) {
            //服务端拉取游标，以cursorMessage的游标为准
            if (cursorMessage != null) {
                // The cursor message also becomes border when it is a MessageImpl, so the merge
                // can leave it out of the new records and adjust its gap bits.
                queryCursor = cursorMessage.createdAt();
                //本地没有边界记录，用cursorMessage构造边界
                if (cursorMessage instanceof MessageImpl) {
                    String aggregationCid = cursorMessage.conversation() != null ? cursorMessage.conversation().conversationId() : "";
                    border = new AggregationRecord(aggregationId, (MessageImpl) cursorMessage, aggregationCid);
                }
            } else if (!forward) {
                // A backward query with no cursor starts from the newest end, Long.MAX_VALUE.
                queryCursor = Long.MAX_VALUE;
            }
        } else {
            //处理本地返回不为空的数据
            localRecords.addAll(localRet);
            // Border is the record at the far end in query direction: the last one going forward,
            // the first one going backward. The server resumes from its creation time.
            border = localRet.get(forward ? localRet.size() - 1 : 0);
            queryCursor = border.messageCreateAt;
        }

        // Only the shortfall is requested. With count 20 and 7 local records, 13 are asked for;
        // when nothing was local, the full count is asked for.
        int queryCount = count - localRecords.size();
        LogManager.info("ListMsgFromAggregationHelper", "listMsgAggregationInner from rpc, cursor=" + queryCursor + ",count=", Integer.valueOf(queryCount));
        MessageRpc messageRpc = ImSdk.getInstance().messageRpc();
        // The aggregation id is checked only after the local query. An empty id is reported to
        // rpcCallback as 101002 and no request is sent.
        if (TextUtils.isEmpty(aggregationId)) {
            if (rpcCallback != null) {
                rpcCallback.onException("101002", "PARAMETER_ERR invalid aggregationId");
            }
            return;
        }
        ListMessagesByEntranceCidRequest request = new ListMessagesByEntranceCidRequest();
        request.entranceCid = aggregationId;
        request.cursor = queryCursor;
        request.count = queryCount;
        request.forward = forward;
        EntranceCidListCallback listCallback = new EntranceCidListCallback(messageRpc, rpcCallback, aggregationId);
        RpcServiceFactory.get(MessageAggregationService.class).listMessagesByEntranceCid(request, listCallback);
    }

}
