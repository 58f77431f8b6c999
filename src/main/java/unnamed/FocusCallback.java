/*
 * Result handler for focusing a member: success is silent, and a non-null failure's message is
 * shown as a common notification.
 */
package unnamed;

import com.alibaba.android.mozisdk.utils.DDCallback;

final class FocusCallback implements DDCallback<Void> {
    FocusCallback() {
    }

    public void onSuccess(Void result) {
    }

    public void onFail(ErrorInfo2 info) {
        if (info == null) {
            return;
        }
        NotifyManager.getInstance().commonNotify(info.message);
    }
}
