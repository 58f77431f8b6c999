/*
 * On success, finishes the owner's activity one second later via the main handler, provided it is
 * still alive then; failures are ignored.
 */
package unnamed;

import com.alibaba.android.mozisdk.utils.DDCallback;

final class FinishOnSuccessCallback implements DDCallback<Object> {

    final ActivityOwner activityOwner;

    FinishOnSuccessCallback(ActivityOwner activityOwner) {
        this.activityOwner = activityOwner;
    }

    @Override
    public final void onSuccess(Object response) {
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the delayed task runs, because the activity can be finished during
                // the one-second wait.
                if (ActivityUtils.isActivityAlive(activityOwner.activity)) {
                    activityOwner.activity.finish();
                }
            }
        }, 1 * 1000);
    }

    @Override
    public final void onFail(ErrorInfo2 errorInfo2) {
        // do nothing
    }
}
