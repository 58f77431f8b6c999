package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/**
 * Reports that the co-folder service is missing, using the code "SERVICE_NULL".
 */
public final class SpaceRpcClient$73 implements Runnable
{
    final ApiEventListener listener;
    
    public SpaceRpcClient$73(final SpaceRpcClient client, final ApiEventListener apiEventListener) {
        this.listener = apiEventListener;
    }
    
    @Override
    public final void run() {
        this.listener.onException("SERVICE_NULL", "mDpCoFolderService is null");
    }
}
