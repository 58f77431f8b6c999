/*
 * Looks up the DING service, hands it the whole id list in one batchConfirmDing call, and passes
 * the outcome to the listener through ApiEventNotifier: the server's result on success, or its
 * error code and reason on failure.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.ding.data.idl.service.IDLDingService;
import com.alibaba.wukong.Callback;

import java.util.List;

/** Sends one batch of received DING ids to the server; the listener hears the answer on the UI thread. */
final class BatchConfirmTask implements Runnable {
    private final List<Long> dingIds;
    private final ApiEventListener<Object> listener;

    BatchConfirmTask(ThreadPools threadPools, List<Long> dingIds, ApiEventListener<Object> listener) {
        this.dingIds = dingIds;
        this.listener = listener;
    }

    @Override
    public void run() {
        ServiceLocator.getService(IDLDingService.class).batchConfirmDing(dingIds, new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // The server's result goes to the listener unchanged.
                ApiEventNotifier.notifyDataReceived(listener, result);
            }

            @Override
            public void onException(String code, String reason) {
                ApiEventNotifier.notifyException(listener, code, reason);
            }

            // Progress reports are dropped, so the listener hears only the final answer.
            @Override
            public void onProgress(Object data, int progress) {
            }
        });
    }
}
