// Stand-in for the RTC engine's client in a separate media process: there is no media process
// here, so every remote client request fails and the caller falls back to a client in this process.
package unnamed;

import android.content.Context;

import org.webrtc.mozi.WindowRotationContextHelper;

import owt.base.ActionCallback;
import owt.base.ActionCallbackUtil;
import owt.base.OwtError;
import owt.base.OwtSessionConfig;
import owt.conference.api.OwtClient;

public final class RemoteOwtClientManager {

    public static final class SingletonHolder {
        private static final RemoteOwtClientManager INSTANCE = new RemoteOwtClientManager();

        public static RemoteOwtClientManager getInstance() {
            return INSTANCE;
        }
    }

    public void createRemoteClient(Context context, OwtSessionConfig sessionConfig, int connectTimeout,
                                   ActionCallback<OwtClient> callback,
                                   WindowRotationContextHelper.WindowContext windowContext) {
        ActionCallbackUtil.onFail(callback, new OwtError(-1, "no media process"));
    }
}
