// Stand-in for the long-link protocol's shared cross-process state: the agent of the link, the cache
// executor and flow-control switches (single mode: everything is local).
package com.selrovel.protocol.ipc;

import android.app.Application;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.thread.DefaultIOExecutor;
import com.selrovel.protocol.thread.IOExecutor;

public final class IPCShareProxy {

    /** The link seen from the push service. */
    public interface LwpAgent {
        boolean isConnected();
    }

    private static volatile LwpAgent sAgent;
    private static volatile IOExecutor sCacheExecutor;
    private static volatile boolean sKeepAlive;

    private IPCShareProxy() {
    }

    public static LwpAgent createLocalAgent() {
        return new LwpAgent() {
            @Override
            public boolean isConnected() {
                return LWP.getNetworkState(null).lwpConnectState == 1;
            }
        };
    }

    public static void setLwpAgent(LwpAgent agent) {
        sAgent = agent;
    }

    public static LwpAgent getLwpAgent() {
        return sAgent;
    }

    public static synchronized IOExecutor getCacheExecutor() {
        if (sCacheExecutor == null) {
            sCacheExecutor = new DefaultIOExecutor("ipc-cache");
        }
        return sCacheExecutor;
    }

    public static void startKeepAlive() {
        sKeepAlive = true;
    }

    public static void onCreateBoostrapForPush(Application application, Class<?> service) {
    }

    public static boolean isAnrOpt() {
        return true;
    }

    public static boolean isFlowControlForMultiProcess() {
        return false;
    }

    public static boolean isNeedCatchCallStack(String url) {
        return false;
    }
}
