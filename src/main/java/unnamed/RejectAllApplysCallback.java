/*
 * Logs the result of rejecting every pending speak request. Both outcomes only write debug lines
 * under the ViewActionHelper tag and show nothing to the user.
 */
package unnamed;

import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;

public final class RejectAllApplysCallback implements DDCallback<Void> {

    @Override
    public void onSuccess(Void unused) {
        DDLog.d("ViewActionHelper", "[rejectAllApplys] all success");
    }

    @Override
    public void onFail(ErrorInfo2 errorInfo2) {
        DDLog.d("ViewActionHelper", "[rejectAllApplys] all failed:" + errorInfo2.message);
    }
}
