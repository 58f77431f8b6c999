/*
 * Converts a page of server message models into aggregation records under one aggregation id and
 * completes the wrapped RPC callback with them. Failures are logged and forwarded with the same
 * code and reason.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers the server's page of an entrance conversation's messages as aggregation records of
 * that entrance, each with its message, in the server's order.
 */
public final class EntranceCidListCallback implements Callback<List<MessageModel>> {

    private final MessageRpc messageRpc;
    private final Callback rpcCallback;
    private final String aggregationId;

    public EntranceCidListCallback(MessageRpc messageRpc, Callback rpcCallback, String aggregationId) {
        this.messageRpc = messageRpc;
        this.rpcCallback = rpcCallback;
        this.aggregationId = aggregationId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(List<MessageModel> models) {
        List<AggregationRecord> records = new ArrayList<>();
        // Each converted message becomes one record holding the aggregation id, the message and
        // the message's own conversation id. Records keep the order that toMessages returns.
        for (MessageImpl message : messageRpc.toMessages(models)) {
            records.add(new AggregationRecord(aggregationId, message, message.mCid));
        }
        // The records are wrapped in a ListResult and passed to a raw callback, which is why the
        // unchecked warning is suppressed.
        CallbackUtils.onSuccess(rpcCallback, ListResult.create(records));
    }

    @Override
    public void onException(String code, String reason) {
        LogManager.info("ListMsgFromAggregationHelper", "listMessagesByEntranceCid failed, code=" + code + ", reason=" + reason);
        CallbackUtils.onException(rpcCallback, code, reason);
    }

    @Override
    public void onProgress(List<MessageModel> models, int progress) {
    }
}
