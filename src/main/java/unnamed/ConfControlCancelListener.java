package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.mozisdk.utils.DDLog;

/** The control request's dialog was cancelled: the request stays unanswered. */
final class ConfControlCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        DDLog.d("ConfControlBehavior", "control request dialog cancelled");
    }
}
