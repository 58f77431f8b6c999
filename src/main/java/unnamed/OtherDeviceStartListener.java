/*
 * Runs when the user picks the option to take over a live running on another device. It logs the
 * live's uuid and opens the anchor page for the conversation, passing the live info and member ids
 * through an AnchorIntentRewriter.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;

import java.util.ArrayList;

/** The user agreed to take the live started on another device here: the anchor page opens with it. */
final class OtherDeviceStartListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String conversationId;
    final LiveInfoObject liveInfo;
    final ArrayList<String> membersUserId;

    OtherDeviceStartListener(Activity activity, String conversationId, LiveInfoObject liveInfo, ArrayList<String> membersUserId) {
        this.activity = activity;
        this.conversationId = conversationId;
        this.liveInfo = liveInfo;
        this.membersUserId = membersUserId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A missing live info is tolerated here and logs null as the uuid.
        LiveLogger.log("StartLiveUtils-start on this device: ", liveInfo == null ? null : liveInfo.liveUuid);
        LiveNavigator.nav2AnchorActivity(activity, conversationId,
                new AnchorIntentRewriter(conversationId, liveInfo, null, null, null, membersUserId, null));
    }
}
