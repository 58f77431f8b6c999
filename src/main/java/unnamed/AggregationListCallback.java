/*
 * Turns a listed page of aggregation records into messages. A null or empty list is answered at
 * once with an empty list. Otherwise an AggregationMessageTask resolves the records on the shared
 * task executor and reports to the same result callback. Failures are logged and forwarded
 * unchanged, and progress is ignored.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 从服务端拉取后，将聚合列表到的结果映射成消息
 */

public final class AggregationListCallback implements Callback {

    final Callback resultCallback;

    public AggregationListCallback(Callback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public final void onSuccess(Object o) {
        List<AggregationRecord> aggregationList = (List) o;
        LogManager.info("ListMsgFromAggregationHelper", "listMsgAggregation success size=" + CollectionUtils.size((Collection) aggregationList));
        if (CollectionUtils.isEmpty((Collection) aggregationList)) {
            CallbackUtils.onSuccess(resultCallback, Collections.emptyList());
            return;
        }
        LogManager.info("ListMsgFromAggregationHelper", "listMessageByAggregation aggregationList  size==" + CollectionUtils.size((Collection) aggregationList));
        // The result callback fills both callback positions of the task, so either way the task
        // finishes, it reaches the same receiver.
        AggregationMessageTask amt = new AggregationMessageTask(resultCallback, ExecutorHub.getInstance().taskExecutor(), aggregationList, resultCallback);
        amt.start();
    }

    @Override
    public final void onProgress(Object o, int i) {
    }

    @Override
    public final void onException(String code, String reason) {
        LogManager.info("ListMsgFromAggregationHelper", "listMsgAggregation onException code=" + code + ",reason=" + reason);
        CallbackUtils.onException(resultCallback, code, reason);
    }
}
