package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/**
 * Reports the fixed code "20170720" with the invalid-parameter tip, not the invalid-result tip.
 */
public final class SpaceRpcClient$68 implements Runnable
{
    final ApiEventListener listener;
    
    public SpaceRpcClient$68(final SpaceRpcClient client, final ApiEventListener apiEventListener) {
        this.listener = apiEventListener;
    }
    
    @Override
    public final void run() {
        this.listener.onException("20170720", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_invalid_param_tip));
    }
}
