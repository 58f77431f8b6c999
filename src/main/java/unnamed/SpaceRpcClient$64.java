package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/**
 * Reports a failure with the fixed code "20170720" and the invalid-result tip text.
 */
public final class SpaceRpcClient$64 implements Runnable {
    final ApiEventListener listener;
    
    public SpaceRpcClient$64(final SpaceRpcClient client, final ApiEventListener apiEventListener) {
        this.listener = apiEventListener;
    }
    
    @Override
    public final void run() {
        this.listener.onException("20170720", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_invalid_result_tip));
    }
}
