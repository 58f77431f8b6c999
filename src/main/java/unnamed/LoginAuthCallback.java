/*
 * Adapts an extension ApiCallback to a wukong Callback and forwards both outcomes on the main
 * thread. Success always passes null instead of the plugin's result, and a failure is logged with
 * its reason before it is forwarded.
 */
package unnamed;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.wukong.Callback;

public final class LoginAuthCallback implements ApiCallback {

    final Callback callback;

    public LoginAuthCallback(Callback callback) {
        this.callback = callback;
    }

    public void onSuccess(Object result) {
        MainThreadHandler.getInstance().post(new LoginAuthSuccessRunnable(this));
    }

    public void onException(final String code, final String reason) {
        ProfileLogger.logTagged("realm", "realm", StringUtils.concat(new String[]{"Plugin: loginAuth failed ", reason}));
        MainThreadHandler.getInstance().post(new Runnable() {
            public void run() {
                callback.onException(code, reason);
            }
        });
    }
}
