// Stand-in for the IM engine's background task: the engine's asynchronous RPC task under its own name.
package unnamed;

import com.alibaba.wukong.Callback;

import java.util.concurrent.Executor;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class RpcTask extends AsyncRpcTask {

    public RpcTask(Callback listener, boolean needAfterRpc, Executor executor) {
        super(listener, needAfterRpc, executor);
    }
}
