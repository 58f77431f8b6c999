/*
 * Logs the result of rejecting one member's request to speak. Both outcomes only write debug lines
 * under the ViewActionHelper tag and show nothing to the user.
 */
package unnamed;

import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;

public final class RejectApplySpeakCallback implements DDCallback<Void> {

    @Override
    public void onSuccess(Void unused) {
        DDLog.d("ViewActionHelper", "[rejectApplySpeak] success");
    }

    @Override
    public void onFail(ErrorInfo2 errorInfo2) {
        DDLog.d("ViewActionHelper", "[rejectApplySpeak] failed:" + errorInfo2.message);
    }
}
