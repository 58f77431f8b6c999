/*
 * Runs whenever the stop-sharing dialog closes, whichever button closed it. The bar's
 * showSharingIcon flag picks the path. When on, it restores the activity through ContextUtils if
 * canRestore allows. When off, it navigates through ActivityNavigator, using the activity cast to
 * DingtalkBaseActivity, only while that activity is alive and navigable.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

final class StopSharingDismissListener implements DialogInterface.OnDismissListener {
    final Activity activity;
    final CollaborativeShareInfoBar shareInfoBar;

    StopSharingDismissListener(CollaborativeShareInfoBar value1, Activity value2) {
        shareInfoBar = value1;
        activity = value2;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.shareInfoBar.showSharingIcon.getValue()) {
            if (activity != null && ContextUtils.canRestore(this.activity)) {
                ContextUtils.restore(this.activity, true);
            }
        } else if (ActivityUtils.isActivityAlive(this.activity) && ActivityNavigator.canNavigate(this.activity)) {
            ActivityNavigator.navigate(ActivityCasts.cast(this.activity, DingtalkBaseActivity.class), true, true, false);
        }
    }
}
