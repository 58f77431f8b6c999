package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/** "Continue the live" in the unfinished-live dialog: the start flow runs again for it. */
final class AlertContinueLiveListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String conversationId;

    AlertContinueLiveListener(Activity activity, String conversationId) {
        this.activity = activity;
        this.conversationId = conversationId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StartLiveUtils.restoreDialogShowing = false;
        ActivityProvider.showLoading(activity);
        StartLiveUtils.checkLivePermission(activity, conversationId, null);
    }
}
