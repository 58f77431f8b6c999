/*
 * Unwraps a ListResult into its record list for the result callback. A null result becomes an
 * empty list, errors pass through unchanged, and progress is ignored.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.Collections;

/**
 * 将聚合查询结果解包为记录列表后回调
 */

public final class ListResultCallback implements Callback {

    final Callback resultCallback;

    public ListResultCallback(Callback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public final void onSuccess(Object o) {
        ListResult listResult = (ListResult) o;
        if (listResult == null) {
            CallbackUtils.onSuccess(resultCallback, Collections.emptyList());
            return;
        }
        CallbackUtils.onSuccess(resultCallback, listResult.records);
    }

    @Override
    public final void onProgress(Object o, int i) {

    }

    @Override
    public final void onException(String code, String reason) {
        CallbackUtils.onException(resultCallback, code, reason);
    }
}
