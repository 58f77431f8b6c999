package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.RequestCallback;

/**
 * Result of cancelling a call to an invited member: success is only logged, a failure shows the
 * server's reason.
 */
public final class CallInviterCallback extends RequestCallback<Object> {

    @Override
    public void onLoadSuccess(Object data) {
        DDLog.d("CallInviterCallback", "cancelInvite success");
    }

    @Override
    public void onException(String code, String reason, Throwable cause) {
        DDLog.d("CallInviterCallback", "cancelInvite failed: " + code + " " + reason);
        if (!TextUtils.isEmpty(reason)) {
            NotifyManager.getInstance().commonNotify(reason);
        }
    }
}
