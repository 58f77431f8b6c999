/*
 * Runnable posted by RateWindowCheckCallback that opens the rate page's url in the foreground
 * activity when that activity is still active. It then stores a shown flag under the owner's
 * bizKey and records a tracking event; otherwise it only logs.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.user.ratewindow.RateBusinessModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

final class RateWindowShowTask implements Runnable {
    final RateWindowCheckCallback owner;
    final RateBusinessModel model;

    RateWindowShowTask(RateWindowCheckCallback callback, RateBusinessModel rateBusinessModel) {
        this.owner = callback;
        this.model = rateBusinessModel;
    }

    @Override
    public final void run() {
        // The foreground activity is read when the task runs, after the posting delay, not when
        // the task was posted.
        Activity topActivity = ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).getForegroundTopActivity();
        if (ActivityUtils.isActivityActive(topActivity)) {
            ProfileLogger.log("user", "RateWindowUtils", StringUtils.concat(new String[]{"checkRateWindow: show ", this.model.url}));
            Boolean.valueOf(true);
            ContactInterface.getInstance().openUrl(topActivity, this.model.url);
            // The shown flag is written only on this branch, so a run with no active activity
            // leaves it unset.
            PreferenceStore.putBoolean(null, RateWindowUtils.getRateWindowShownKey(this.owner.bizKey), true);
            SpmTracker.getInstance().ctrlClicked(StringUtils.concat(new String[]{"show_rate_window_", this.owner.bizKey}));
            return;
        }
        ProfileLogger.log("user", "RateWindowUtils", "checkRateWindow: topActivity not active");
        Boolean.valueOf(false);
    }
}
